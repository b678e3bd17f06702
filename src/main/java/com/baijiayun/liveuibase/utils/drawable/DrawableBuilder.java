/*
 * Configures one GradientDrawable through chained calls and hands that same instance out from
 * build, so calls made after build change a drawable already returned.
 */
package com.baijiayun.liveuibase.utils.drawable;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/** A rounded rectangle, an oval or a line: fill, stroke and corner radius, in pixels. */
public class DrawableBuilder {
    private final GradientDrawable drawable = new GradientDrawable();
    private int strokeColor;
    /**
     * Stroke colour and width are kept apart and applied together in build, because
     * GradientDrawable.setStroke takes both; one left unset stays 0.
     */
    private int strokeWidth;

    public DrawableBuilder oval() {
        drawable.setShape(GradientDrawable.OVAL);
        return this;
    }

    /** A bar: the rectangle filled across its bounds, as a progress track is drawn. */
    public DrawableBuilder line() {
        drawable.setShape(GradientDrawable.RECTANGLE);
        return this;
    }

    public DrawableBuilder solidColor(int color) {
        drawable.setColor(color);
        return this;
    }

    /**
     * Whichever of cornerRadius and cornerRadii is called later decides the corners.
     */
    public DrawableBuilder cornerRadius(int radius) {
        drawable.setCornerRadius(radius);
        return this;
    }

    /** Corner radii, clockwise from the top left. */
    public DrawableBuilder cornerRadii(int topLeft, int topRight, int bottomRight, int bottomLeft) {
        // Each corner takes an x and a y radius, so the array holds eight values; e.g. (8, 8, 0,
        // 0) rounds only the top corners.
        drawable.setCornerRadii(new float[]{topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft});
        return this;
    }

    public DrawableBuilder rectangle() {
        drawable.setShape(GradientDrawable.RECTANGLE);
        return this;
    }

    public DrawableBuilder strokeColor(int color) {
        strokeColor = color;
        return this;
    }

    public DrawableBuilder strokeWidth(int width) {
        strokeWidth = width;
        return this;
    }

    public Drawable build() {
        drawable.setStroke(strokeWidth, strokeColor);
        return drawable;
    }
}
