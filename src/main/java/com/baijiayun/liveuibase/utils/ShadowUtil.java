/*
 * Gives a view a shadow, either by elevation or by wrapping it in a FrameLayout container.
 */
package com.baijiayun.liveuibase.utils;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/** Gives views a shadow round their bounds. */
public class ShadowUtil {

    public static void setViewBoundShadow(View view) {
        // An elevation of 4 dp converted to pixels; the platform draws the shadow from the view's
        // outline.
        view.setElevation(DisplayUtils.dip2px(view.getContext(), 4));
    }

    /** Puts the view in a container that carries its shadow. */
    public static ShadowGroup initShadowView(Context context, View view) {
        FrameLayout container = new FrameLayout(context);
        // The view must have no parent yet, or addView throws IllegalStateException; both parts of
        // the returned group are the new container.
        container.addView(view);
        return new ShadowGroup(container, container);
    }

    /** A view in its shadow's container. */
    public static class ShadowGroup {
        private final View contentView;
        private final View shadowContainer;

        ShadowGroup(View contentView, View shadowContainer) {
            this.contentView = contentView;
            this.shadowContainer = shadowContainer;
        }

        public View getContentView() {
            return contentView;
        }

        public View getShadowContainer() {
            return shadowContainer;
        }
    }
}
