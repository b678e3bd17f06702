/*
 * Pushes each activity onto ActivityStack when it is created and removes it when it is destroyed.
 * This keeps the stack, whose top activity UpdateHelper uses for its dialog, limited to screens
 * not yet destroyed.
 */
package com.nj.baijiayun.module_public.manager;

import android.app.Activity;
import android.os.Bundle;

import com.nj.baijiayun.basic.activity.ActivityStack;
import com.nj.baijiayun.basic.app.ActivityLifecycleAdapter;

/**
 * Keeps the activity stack in step with the screens that are open.
 */
public class ActivityTrackCallbacks extends ActivityLifecycleAdapter {
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        ActivityStack.getInstance().push(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        ActivityStack.getInstance().remove(activity);
    }
}
