/*
 * Keeps the running Application in a static field set in onCreate; getInstance returns null before
 * that point.
 */
package com.nj.baijiayun.module_public;

import android.app.Application;

/**
 * The application every module reaches through {@link #getInstance()}.
 */
public class BaseApp extends Application {
    private static BaseApp instance;

    public static BaseApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
