/*
 * Rebuilds every dot from scratch on each page selection, using the adapter's count and the
 * current item. setViewPager must be called before anything shows.
 */
package com.baijiayun.groupclassui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

/** A dot per page of a pager, the current one dark. */
public class CircleIndicator extends LinearLayout {
    private ViewPager viewPager;

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Each call adds another listener, so calling it twice on one pager rebuilds the dots twice
     * per page change.
     */
    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showDots();
            }
        });
        showDots();
    }

    private void showDots() {
        removeAllViews();
        // With no adapter there are no dots. The count is read on each rebuild, so pages added
        // later show up at the next page selection.
        int count = viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
        // This is 6 dp in pixels, for example 12 at density 2. Each side gets a margin of half
        // that, so neighbouring dots sit one dot width apart.
        int size = (int) (6 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == viewPager.getCurrentItem() ? Color.DKGRAY : Color.LTGRAY);
            View view = new View(getContext());
            view.setBackground(dot);
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(size / 2, 0, size / 2, 0);
            addView(view, params);
        }
    }
}
