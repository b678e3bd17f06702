/*
 * Wraps Toast.makeText and show behind a context check; the duration is passed straight through,
 * such as Toast.LENGTH_SHORT or LENGTH_LONG.
 */
package com.baijiayun.livecore.utils;

import android.content.Context;
import android.widget.Toast;

/** Shows a toast; a detached caller (no context) shows none. */
public class ToastCompat {
    public static void showToast(Context context, String message, int duration) {
        if (context != null) {
            Toast.makeText(context, message, duration).show();
        }
    }
}
