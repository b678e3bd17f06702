/*
 * Collects up to three drawables and turns them into a StateListDrawable whose entries are checked
 * in the order they were added.
 */
package com.baijiayun.liveshow.ui.drawable;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

/** A drawable per view state: disabled, selected, and the normal one for the rest. */
public class StateListDrawableBuilder {
    private Drawable normal;
    private Drawable disabled;
    private Drawable selected;

    public StateListDrawableBuilder normal(Drawable drawable) {
        normal = drawable;
        return this;
    }

    public StateListDrawableBuilder disabled(Drawable drawable) {
        disabled = drawable;
        return this;
    }

    public StateListDrawableBuilder selected(Drawable drawable) {
        selected = drawable;
        return this;
    }

    /**
     * StateListDrawable uses the first entry whose states match, so the empty-state normal entry,
     * which matches everything, goes last; a disabled view that is also selected shows disabled.
     * An unset drawable adds no entry.
     */
    public StateListDrawable build() {
        StateListDrawable drawable = new StateListDrawable();
        if (disabled != null) {
            drawable.addState(new int[]{-android.R.attr.state_enabled}, disabled);
        }
        if (selected != null) {
            drawable.addState(new int[]{android.R.attr.state_selected}, selected);
        }
        if (normal != null) {
            drawable.addState(new int[]{}, normal);
        }
        return drawable;
    }
}
