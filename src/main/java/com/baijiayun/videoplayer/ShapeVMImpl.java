/*
 * Keeps the shape receiver listener for other code to read; the context is not kept.
 */
package com.baijiayun.videoplayer;

import com.baijiayun.playback.context.LPSDKContext;
import com.baijiayun.playback.viewmodel.ShapeVM;

public class ShapeVMImpl implements ShapeVM {
    public final LPShapeReceiverListener receiver;

    public ShapeVMImpl(LPSDKContext context, LPShapeReceiverListener receiver) {
        this.receiver = receiver;
    }
}
