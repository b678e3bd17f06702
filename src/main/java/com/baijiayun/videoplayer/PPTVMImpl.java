/*
 * Holds the fragment interface and the document list of a playback room's slides for other code to
 * read. The context is taken but not kept.
 */
package com.baijiayun.videoplayer;

import com.baijiayun.playback.context.LPSDKContext;
import com.baijiayun.playback.viewmodel.DocListVM;
import com.baijiayun.playback.viewmodel.PPTVM;

public class PPTVMImpl implements PPTVM {
    public final LPPPTFragmentInterface fragmentInterface;
    public final DocListVM docListVM;

    public PPTVMImpl(LPPPTFragmentInterface fragmentInterface, LPSDKContext context, DocListVM docListVM) {
        this.fragmentInterface = fragmentInterface;
        this.docListVM = docListVM;
    }
}
