package com.baijiayun.liveuibase.widgets.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The ring that counts down a raised hand.
 */
public class ProgressCircleView extends View {

    public ProgressCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
