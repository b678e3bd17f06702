/*
 * Attaches a PagerSnapHelper to a list so a scroll or fling settles on a snap position instead of
 * stopping midway.
 */
package com.baijiayun.liveshow.ui.view;

import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/** Snaps a paged list to whole pages. */
public class PageScrollHelper {
    private final PagerSnapHelper snapHelper = new PagerSnapHelper();

    public void setUpRecycleView(RecyclerView recyclerView) {
        snapHelper.attachToRecyclerView(recyclerView);
    }
}
