/*
 * A short-lived request builder. with() makes a new instance for each request, load and asCircle
 * record settings, and into() turns them into one Glide request bound to the view.
 */
package com.nj.baijiayun.imageloader.core;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

/**
 * Loads images into views through Glide: {@code ImageLoader.with(ctx).load(url).asCircle().into(view)}.
 */
public class ImageLoader {
    private final Context context;
    private String url;
    private boolean circle;

    private ImageLoader(Context context) {
        this.context = context;
    }

    public static ImageLoader with(Context context) {
        return new ImageLoader(context);
    }

    public ImageLoader load(String url) {
        this.url = url;
        return this;
    }

    /** Crops the image to a circle. */
    public ImageLoader asCircle() {
        circle = true;
        return this;
    }

    public void into(ImageView view) {
        RequestBuilder<?> request = Glide.with(context).load(url);
        if (circle) {
            // The circle crop is added only when asCircle was called; otherwise the image keeps
            // Glide's default handling.
            request = request.apply(RequestOptions.circleCropTransform());
        }
        request.into(view);
    }
}
