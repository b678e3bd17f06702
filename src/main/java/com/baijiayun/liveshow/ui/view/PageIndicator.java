/*
 * Draws one white dot per page of a RecyclerView laid out by HorizontalPageLayoutManager, and
 * rebuilds all the dots whenever the adapter it observes reports onChanged. attachToRecyclerView
 * must run first, since showPages reads the list's layout manager and adapter.
 */
package com.baijiayun.liveshow.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.baijiayun.liveuibase.utils.DisplayUtils;

/** One dot per page of a paged list. */
public class PageIndicator extends LinearLayout {
    private RecyclerView recyclerView;
    /**
     * Only the whole-data onChanged redraws, and only once this observer is registered on an
     * adapter.
     */
    private final RecyclerView.AdapterDataObserver adapterDataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            showPages();
        }
    };

    public PageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void attachToRecyclerView(RecyclerView recyclerView, PageScrollHelper helper) {
        this.recyclerView = recyclerView;
    }

    public RecyclerView.AdapterDataObserver getAdapterDataObserver() {
        return adapterDataObserver;
    }

    private void showPages() {
        removeAllViews();
        int pageSize = ((HorizontalPageLayoutManager) recyclerView.getLayoutManager()).getPageSize();
        // Pages round up: 17 items with pageSize 8 give (17 + 7) / 8 = 3 dots, and an empty list
        // gives none.
        int pages = (recyclerView.getAdapter().getItemCount() + pageSize - 1) / pageSize;
        int size = DisplayUtils.dip2px(getContext(), 6);
        for (int i = 0; i < pages; i++) {
            View dot = new View(getContext());
            dot.setBackgroundColor(Color.WHITE);
            LayoutParams params = new LayoutParams(size, size);
            params.setMarginEnd(size);
            addView(dot, params);
        }
    }
}
