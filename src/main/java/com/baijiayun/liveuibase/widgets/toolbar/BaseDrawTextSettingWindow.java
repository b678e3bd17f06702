/*
 * Text popup with one row whose labels are TEXT_SIZES as strings; tapping label i reports
 * TEXT_SIZES[i] to onChangeTextSize, e.g. the third label gives 24.
 */
package com.baijiayun.liveuibase.widgets.toolbar;

import android.content.Context;

/** The text popup: paint colours and text sizes. */
public abstract class BaseDrawTextSettingWindow extends BaseToolbarPopupWindow {
    private static final int[] TEXT_SIZES = {14, 18, 24, 32};

    public BaseDrawTextSettingWindow(Context context) {
        super(context);
        String[] labels = new String[TEXT_SIZES.length];
        for (int i = 0; i < TEXT_SIZES.length; i++) {
            labels[i] = String.valueOf(TEXT_SIZES[i]);
        }
        addTextRow(labels, index -> onChangeTextSize(TEXT_SIZES[index]));
    }

    protected abstract void onChangeTextSize(int textSize);
}
