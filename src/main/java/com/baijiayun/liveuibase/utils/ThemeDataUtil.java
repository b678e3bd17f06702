/*
 * Reads colours from the context's theme and builds the shared rounded window background from
 * them.
 */
package com.baijiayun.liveuibase.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import com.baijiayun.liveuibase.R;
import com.baijiayun.liveuibase.utils.drawable.DrawableBuilder;

public class ThemeDataUtil {
    /** The colour the context's theme gives the attribute. */
    public static int getColorFromThemeConfigByAttrId(Context context, int attrId) {
        TypedValue value = new TypedValue();
        // Passing true follows references to the final value; if the theme does not set the
        // attribute, data stays at 0.
        context.getTheme().resolveAttribute(attrId, value, true);
        return value.data;
    }

    /** A window's background: the theme's window colour, with rounded corners. */
    public static Drawable getCommonWindowBg(Context context) {
        return new DrawableBuilder()
                .solidColor(getColorFromThemeConfigByAttrId(context, R.attr.base_theme_window_bg_color))
                .cornerRadius(context.getResources().getDimensionPixelSize(R.dimen.base_common_bg_radius))
                .build();
    }
}
