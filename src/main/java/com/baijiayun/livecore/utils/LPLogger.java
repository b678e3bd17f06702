/*
 * A thin pass-through to android.util.Log at error and debug levels, using the tag "LPLogger" when
 * none is given.
 */
package com.baijiayun.livecore.utils;

import android.util.Log;

/**
 * The live SDK's logcat lines.
 */
public class LPLogger {
    private static final String TAG = "LPLogger";

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
