/*
 * Callbacks for an animated slide deck. They report the start of loading and a load error, the
 * start and end of a page change, and the deck's page count, size and maximum page.
 */
package com.baijiayun.livecore.ppt.whiteboard.animppt;

import com.baijiayun.livecore.models.animppt.LPAnimPPTPageChangeEndModel;

/** Hears the animated PPT's loading, its page changes and its size. */
public interface LPAnimPPTRouterCallbackListener {
    void onAnimPPPTLoadError(int code, String message);

    void onAnimPPTLoadStart();

    void onAnimPageChangeStart(boolean sync);

    void onAnimPageChangeFinish(LPAnimPPTPageChangeEndModel endModel);

    void onPageCountChange(String docId, int pageCount);

    void onAnimPageSize(int width, int height, boolean canGesture);

    void onRecordsAllReq();

    void onAnimMaxPageChanged(int pageNumber, boolean canpage, boolean authpage);
}
