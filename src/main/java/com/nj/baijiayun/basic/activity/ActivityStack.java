/*
 * One shared list of activities, guarded by its own lock. Lifecycle callbacks push activities onto
 * it and remove them, and the last one pushed is the top.
 */
package com.nj.baijiayun.basic.activity;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's open activities, oldest first; kept up to date by the activity lifecycle callbacks.
 */
public class ActivityStack {
    private static final ActivityStack INSTANCE = new ActivityStack();
    private final List<Activity> activities = new ArrayList<>();

    public static ActivityStack getInstance() {
        return INSTANCE;
    }

    public synchronized void push(Activity activity) {
        activities.add(activity);
    }

    public synchronized void remove(Activity activity) {
        activities.remove(activity);
    }

    public synchronized Activity getTopActivity() {
        // Null when no activity is held.
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    public synchronized boolean contains(Class<? extends Activity> activityClass) {
        for (Activity activity : activities) {
            // Matches the exact class only, so an activity of a subclass of activityClass does not
            // count.
            if (activity.getClass() == activityClass) {
                return true;
            }
        }
        return false;
    }
}
