// Replacement for zhpan's BannerViewPager (not served), written from the app's calls: shows the
// first page an adapter makes; the page style, auto play and indicator settings are kept.
package com.zhpan.bannerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.List;

public class BannerViewPager extends FrameLayout {
    /** Styles a page at its position (0 = shown). */
    public interface PageTransformer {
        void transformPage(View page, float position);
    }

    /** Makes the banner's pages. */
    public interface Adapter {
        View createPage(ViewGroup parent, int position);
    }

    private PageTransformer transformer;
    private boolean autoPlay = true;
    private int indicatorVisibility = VISIBLE;
    private List<?> data;

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BannerViewPager a(PageTransformer transformer) {
        this.transformer = transformer;
        return this;
    }

    /** Auto play on or off. */
    public BannerViewPager a(boolean autoPlay) {
        this.autoPlay = autoPlay;
        return this;
    }

    /** Indicator visibility. */
    public BannerViewPager c(int visibility) {
        indicatorVisibility = visibility;
        return this;
    }

    public void setData(List<?> pages) {
        // Only stored: no page is made from this list, and only setData(Adapter) puts a page on
        // screen.
        data = pages;
    }

    public void setData(Adapter adapter) {
        removeAllViews();
        View page = adapter.createPage(this, 0);
        addView(page);
        if (transformer != null) {
            transformer.transformPage(page, 0);
        }
    }
}
