/*
 * An LPVideoView with just the two standard constructors; it adds no behaviour, so the type alone
 * marks a view as the target for the camera preview.
 */
package com.baijiayun.livecore.wrapper.impl;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Where this user's camera preview is drawn; a replaced user's camera is played into it instead.
 */
public class LPCameraView extends LPVideoView {
    public LPCameraView(Context context) {
        super(context);
    }

    public LPCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
