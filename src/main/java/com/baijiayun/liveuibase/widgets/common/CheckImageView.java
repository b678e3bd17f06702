/*
 * An AppCompatImageView with only the constructor used when inflating from XML, so it is created
 * from layouts.
 */
package com.baijiayun.liveuibase.widgets.common;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image button of the live room's tool menus.
 */
public class CheckImageView extends AppCompatImageView {

    public CheckImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
