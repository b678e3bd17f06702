/*
 * Keeps the live activities in a list ordered by their last creation or resume, with the end of
 * the list as the top. Each access holds this object's lock, so lifecycle callbacks and readers on
 * other threads work on one consistent list.
 */
package com.nj.baijiyun.rnroot;

import android.app.Activity;
import android.os.Bundle;

import com.nj.baijiayun.basic.app.ActivityLifecycleAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Tracks the live activities so that native modules can reach the one on top; registered by
 * RnServiceImpl.init.
 */
public class RnActivityTracker extends ActivityLifecycleAdapter {
    private static final RnActivityTracker INSTANCE = new RnActivityTracker();
    private final List<Activity> activities = new ArrayList<>();

    public static RnActivityTracker getInstance() {
        return INSTANCE;
    }

    /** The most recently created or resumed live activity, or null when there is none. */
    public synchronized Activity getTopActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    private synchronized void moveToTop(Activity activity) {
        // Removing before adding keeps each activity in the list only once.
        activities.remove(activity);
        activities.add(activity);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        moveToTop(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // A paused or stopped activity keeps its place until another activity is resumed or it is
        // destroyed.
        moveToTop(activity);
    }

    @Override
    public synchronized void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
    }
}
