/*
 * Static helpers over android.util.Log with a fixed tag. log and debug both write at debug level,
 * info and error write at their own levels, and the two-argument error also logs the stack trace.
 */
package com.nj.baijiayun.logger.core;

import android.util.Log;

/**
 * The app's log, under one tag.
 */
public class AppLogger {
    private static final String TAG = "AppLogger";

    public static void log(String message) {
        Log.d(TAG, message);
    }

    public static void debug(String message) {
        Log.d(TAG, message);
    }

    public static void info(String message) {
        Log.i(TAG, message);
    }

    public static void error(String message) {
        Log.e(TAG, message);
    }

    public static void error(String message, Throwable error) {
        Log.e(TAG, message, error);
    }
}
