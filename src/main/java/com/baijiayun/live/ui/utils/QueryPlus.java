/*
 * Chainable helpers around one current view, on top of Query: colors, background, a click stream,
 * and image loading through Glide. id() moves the current view and caches each lookup by id.
 */
package com.baijiayun.live.ui.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;

import androidx.core.view.ViewCompat;

import com.bumptech.glide.Glide;
import com.baijiayun.liveuibase.utils.RxUtils;

import io.reactivex.Observable;

public class QueryPlus extends Query {
    /**
     * Keyed by id alone, so a repeated id returns the first view found for it instead of looking
     * it up again.
     */
    private SparseArray<View> viewRefCache = new SparseArray<>();

    private QueryPlus(View view) {
        super(view);
    }

    public static QueryPlus with(View view) {
        return new QueryPlus(view);
    }

    public QueryPlus background(int color) {
        view.setBackgroundColor(color);
        return this;
    }

    /**
     * Returns void, so it ends a chain.
     */
    public void backgroundDrawable(Drawable drawable) {
        ViewCompat.setBackground(view, drawable);
    }

    public Observable<Integer> clicked() {
        return RxUtils.clicks(view);
    }

    public QueryPlus image(Context context, String url) {
        // Targets that are not an ImageView are skipped silently.
        if (view instanceof ImageView)
            Glide.with(context).load(url).into((ImageView) view);
        return this;
    }

    @Override
    public QueryPlus id(int id) {
        // On a cache miss, the superclass lookup runs and whatever view() then holds is stored, so
        // the next call with this id skips the lookup.
        final View viewRef = viewRefCache.get(id);
        if (viewRef != null) {
            view = viewRef;
        } else {
            super.id(id);
            viewRefCache.put(id, view());
        }
        return this;
    }
}
