/*
 * Each call adds a new view, so repeated calls stack images; the returned view lets the caller
 * change or hide it later.
 */
package com.nj.baijiayun.module_common.helper;

import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

/**
 * Adds views to a screen's toolbar.
 */
public class ToolbarHelper {

    /** Adds an image at the toolbar's right end that runs the listener when tapped. */
    public static ImageView addRightImage(Toolbar toolbar, int drawableRes, View.OnClickListener listener) {
        ImageView image = new ImageView(toolbar.getContext());
        image.setImageResource(drawableRes);
        image.setOnClickListener(listener);
        // Toolbar.LayoutParams(gravity) sizes the view to wrap its content.
        toolbar.addView(image, new Toolbar.LayoutParams(Gravity.END | Gravity.CENTER_VERTICAL));
        return image;
    }
}
