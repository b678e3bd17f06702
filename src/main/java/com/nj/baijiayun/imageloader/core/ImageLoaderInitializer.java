/*
 * Calling Glide.get builds Glide's singleton early, so app start-up should call init once.
 */
package com.nj.baijiayun.imageloader.core;

import android.app.Application;

import com.bumptech.glide.Glide;

/**
 * Sets up the image loader, which is backed by Glide, so that the first image shown does not pay
 * for it.
 */
public class ImageLoaderInitializer {

    public static void init(Application app) {
        Glide.get(app);
    }
}
