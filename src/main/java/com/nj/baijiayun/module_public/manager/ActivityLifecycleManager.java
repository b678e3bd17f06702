/*
 * Counts started activities in a single process-wide instance. The listener hears onForeground
 * when the count goes from 0 to 1 and onBackground when it goes from 1 to 0.
 */
package com.nj.baijiayun.module_public.manager;

import android.app.Activity;

import com.nj.baijiayun.basic.app.ActivityLifecycleAdapter;

/**
 * Tells when the app comes to the foreground (its first screen starts) and goes to the
 * background (its last screen stops).
 */
public class ActivityLifecycleManager extends ActivityLifecycleAdapter {
    private static final ActivityLifecycleManager INSTANCE = new ActivityLifecycleManager();
    private OnAppStateListener appStateListener;
    private int started;

    public interface OnAppStateListener {
        void onBackground();

        void onForeground();
    }

    public static ActivityLifecycleManager getInstance() {
        return INSTANCE;
    }

    public void setAppStateListener(OnAppStateListener listener) {
        appStateListener = listener;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // The post-increment tests the old count. When screen A opens B, B starts (1 to 2) before
        // A stops (2 to 1), so switching screens fires neither event.
        if (started++ == 0 && appStateListener != null) {
            appStateListener.onForeground();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (--started == 0 && appStateListener != null) {
            appStateListener.onBackground();
        }
    }
}
