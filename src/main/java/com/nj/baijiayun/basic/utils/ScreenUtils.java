/*
 * Screen helpers that detect tablets by the configured size class, scale the design width for wide
 * screens, and convert dp to px.
 */
package com.nj.baijiayun.basic.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

public class ScreenUtils {
    /** The design width, in dp, of phone screens. */
    private static final int PHONE_DESIGN_WIDTH = 375;
    /** The narrowest screen, in px, that the phone design is laid out for. */
    private static final int PHONE_SCREEN_WIDTH = 750;

    public static boolean isTablet(Context context) {
        // Both SIZE_LARGE and SIZE_XLARGE count as tablet, because the masked size bits are
        // compared with >=.
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /** Wider screens get a wider design, so that tablets show more rather than larger content. */
    public static int calculateDesignWidth(int screenWidth) {
        // Example: a 1500 px screen gives 375 * 1500 / 750 = 750, while a 600 px screen gives 300,
        // which is raised to 375.
        return Math.max(PHONE_DESIGN_WIDTH, PHONE_DESIGN_WIDTH * screenWidth / PHONE_SCREEN_WIDTH);
    }

    /** Pixels of the screen for a length in dp. */
    public static int dpToPx(float dp) {
        // Uses the system display density, so no Context is needed; for example, 16 dp at density
        // 2.0 gives 32 px.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
