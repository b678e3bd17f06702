/*
 * Keeps the palette string for matching and the parsed int for painting.
 */
package com.baijiayun.liveuibase.widgets.toolbar;

import android.graphics.Color;

/** A paint colour picked in a toolbar popup, as the palette writes it ("#RRGGBB") and as a colour int. */
public class ColorSelectData {
    public final String colorString;
    public final int color;

    public ColorSelectData(String colorString) {
        this.colorString = colorString;
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so no
        // object is built with a bad colour.
        this.color = Color.parseColor(colorString);
    }
}
