/*
 * Static logging to Logcat, tagged with the caller class's simple name; debug lines depend on a
 * process-wide started flag.
 */
package com.baijiayun.log;

import android.content.Context;
import android.util.Log;

/** The player's session log: lines are written to the log while a session is started. */
public class BJFileLog {
    private static boolean started;

    public static void start(Context context) {
        started = true;
    }

    public static void stop() {
        started = false;
    }

    public static void d(Class<?> source, String msg) {
        if (started) {
            Log.d(source.getSimpleName(), msg);
        }
    }

    public static void e(Class<?> source, String msg) {
        // Errors are logged whether or not a session is started.
        Log.e(source.getSimpleName(), msg);
    }
}
