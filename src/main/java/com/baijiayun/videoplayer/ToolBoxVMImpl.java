/*
 * Implements the toolbox with nothing to set up and nothing to release.
 */
package com.baijiayun.videoplayer;

import com.baijiayun.playback.context.LPSDKContext;
import com.baijiayun.playback.viewmodel.ToolBoxVM;

public class ToolBoxVMImpl implements ToolBoxVM {
    public ToolBoxVMImpl(LPSDKContext context) {
    }

    @Override
    public void destroy() {
    }
}
