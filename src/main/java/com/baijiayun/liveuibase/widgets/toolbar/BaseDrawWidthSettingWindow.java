/*
 * Width popup with three labels, plus a fourth when showMarker is true.
 */
package com.baijiayun.liveuibase.widgets.toolbar;

import android.content.Context;

/** The pen popup: paint colours and stroke widths, with a broad marker width when asked for. */
public abstract class BaseDrawWidthSettingWindow extends BaseToolbarPopupWindow {
    private static final float[] WIDTHS = {2f, 4f, 8f};
    private static final float MARKER_WIDTH = 16f;

    public BaseDrawWidthSettingWindow(boolean showMarker, Context context) {
        super(context);
        String[] labels = showMarker ? new String[]{"细", "中", "粗", "荧光"} : new String[]{"细", "中", "粗"};
        // Indexes 0 to 2 read WIDTHS, e.g. 1 gives 4; the fourth label, index 3, lies past WIDTHS
        // and gives MARKER_WIDTH, 16.
        addTextRow(labels, index -> onChangeWidth(new WidthSelectData(index < WIDTHS.length ? WIDTHS[index] : MARKER_WIDTH)));
    }

    protected abstract void onChangeWidth(WidthSelectData widthSelectData);
}
