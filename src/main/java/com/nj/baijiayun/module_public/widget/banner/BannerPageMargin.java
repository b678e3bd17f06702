/*
 * Page transformer that ignores the scroll position. It only forces equal left and right pixel
 * margins onto each page's layout params.
 */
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
        ViewGroup.LayoutParams current = page.getLayoutParams();
        // Pages whose layout params carry no margins are left untouched.
        if (!(current instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) current;
        // transformPage runs on every scroll frame, and setLayoutParams asks for a new layout.
        // This check skips that request once the margins already match.
        if (params.leftMargin != margin || params.rightMargin != margin) {
            params.leftMargin = margin;
            params.rightMargin = margin;
            page.setLayoutParams(params);
        }
    }
}
