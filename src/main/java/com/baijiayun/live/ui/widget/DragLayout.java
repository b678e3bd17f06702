/*
 * A LinearLayout that only passes the inflation constructor's context and attributes through to
 * its parent, changing no layout or touch behaviour.
 */
package com.baijiayun.live.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The PPT menu's pen tool column.
 */
public class DragLayout extends LinearLayout {

    public DragLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
