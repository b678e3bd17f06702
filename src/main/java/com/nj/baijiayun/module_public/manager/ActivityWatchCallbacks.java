/*
 * Writes one AppLogger line per resume and one per pause, with the activity's full class name.
 * Each "page enter" in the log is therefore followed by that screen's "page leave".
 */
package com.nj.baijiayun.module_public.manager;

import android.app.Activity;

import com.nj.baijiayun.basic.app.ActivityLifecycleAdapter;
import com.nj.baijiayun.logger.core.AppLogger;

/**
 * Logs which screen the user is on and when it is left.
 */
public class ActivityWatchCallbacks extends ActivityLifecycleAdapter {
    @Override
    public void onActivityResumed(Activity activity) {
        AppLogger.log("page enter " + activity.getClass().getName());
    }

    @Override
    public void onActivityPaused(Activity activity) {
        AppLogger.log("page leave " + activity.getClass().getName());
    }
}
