/*
 * Collects drawables in order and stacks them into one LayerDrawable.
 */
package com.baijiayun.liveuibase.utils.drawable;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

import java.util.ArrayList;
import java.util.List;

/** Drawables stacked in the order added, the first at the bottom; a progress bar's layers get its ids. */
public class LayerDrawableBuilder {
    private final List<Drawable> layers = new ArrayList<>();

    public LayerDrawableBuilder add(Drawable drawable) {
        layers.add(drawable);
        return this;
    }

    public LayerDrawable build() {
        LayerDrawable drawable = new LayerDrawable(layers.toArray(new Drawable[0]));
        // Ids are set only for exactly two layers, so a ProgressBar can find its background and
        // progress layers; with one or three layers none are given.
        if (layers.size() == 2) {
            drawable.setId(0, android.R.id.background);
            drawable.setId(1, android.R.id.progress);
        }
        return drawable;
    }
}
