/*
 * A horizontal grid with one span per row; pageSize, e.g. 8 for 2 rows by 4 columns, is what
 * PageIndicator divides by to count pages.
 */
package com.baijiayun.liveshow.ui.view;

import androidx.recyclerview.widget.GridLayoutManager;

/** Lays items out in pages of rows x columns, the pages side by side. */
public class HorizontalPageLayoutManager extends GridLayoutManager {
    private final int pageSize;

    public HorizontalPageLayoutManager(int rows, int columns) {
        super(null, rows, HORIZONTAL, false);
        pageSize = rows * columns;
    }

    public int getPageSize() {
        return pageSize;
    }
}
