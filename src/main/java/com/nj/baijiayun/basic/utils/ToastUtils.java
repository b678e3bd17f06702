/*
 * Every toast is posted to the main looper, so any thread may call these methods. The forms
 * without a Context use the application context that init stored.
 */
package com.nj.baijiayun.basic.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Shows short messages from any thread.
 */
public class ToastUtils {
    private static Context appContext;

    /** Called once at start with the application. */
    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static void show(String message) {
        show(appContext, message);
    }

    public static void show(int messageRes) {
        // init must have run first, because appContext is read here on the calling thread.
        show(appContext.getString(messageRes));
    }

    public static void show(Context context, String message) {
        new Handler(Looper.getMainLooper()).post(
                () -> Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT).show());
    }
}
