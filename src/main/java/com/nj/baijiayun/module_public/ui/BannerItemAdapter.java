/*
 * Builds pages for BannerViewPager. Every page is a new ImageView that Glide fills from the single
 * BannerData's image, so every position shows the same picture.
 */
package com.nj.baijiayun.module_public.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.nj.baijiayun.module_public.widget.banner.BannerData;
import com.zhpan.bannerview.BannerViewPager;

/**
 * Makes the poster's page: the template's image.
 */
class BannerItemAdapter implements BannerViewPager.Adapter {
    final Context context;
    final BannerData banner;

    BannerItemAdapter(Context context, BannerData banner) {
        this.context = context;
        this.banner = banner;
    }

    @Override
    public View createPage(ViewGroup parent, int position) {
        ImageView image = new ImageView(context);
        // CENTER_CROP fills the whole page and trims any overflow, keeping the image's aspect
        // ratio.
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Glide loads asynchronously, so the view is returned empty and filled later.
        Glide.with(context).load(banner.getImage()).into(image);
        return image;
    }
}
