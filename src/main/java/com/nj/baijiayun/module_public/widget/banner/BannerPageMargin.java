package com.nj.baijiayun.module_public.widget.banner;

import android.view.View;
import android.view.ViewGroup;

import com.zhpan.bannerview.BannerViewPager;

/**
 * Keeps a margin, in pixels, on both sides of each banner page.
 */
public class BannerPageMargin implements BannerViewPager.PageTransformer {
    private final int margin;

    public BannerPageMargin(int margin) {
        this.margin = margin;
    }

    @Override
    public void transformPage(View page, float position) {
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.leftMargin = margin;
        params.rightMargin = margin;
        page.setLayoutParams(params);
    }
}
