/*
 * A thin logcat wrapper. The one-argument forms log under the tag BJYPlayer, and the two-argument
 * forms log under the caller's own tag.
 */
package com.baijiayun.videoplayer.log;

import android.util.Log;

/** The player's debug log. */
public class BJLog {
    private static final String TAG = "BJYPlayer";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    /**
     * Nothing is filtered here; every call reaches logcat at its level.
     */
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void v(String msg) {
        Log.v(TAG, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
