/*
 * Carries one stroke width from a popup's width row to the subclass callback.
 */
package com.baijiayun.liveuibase.widgets.toolbar;

/** A stroke width picked in a toolbar popup, in pixels. */
public class WidthSelectData {
    public final float width;

    public WidthSelectData(float width) {
        this.width = width;
    }
}
