/*
 * Base for startup steps. Subclasses do their work in execute and call onFinish when done, which
 * marks the task done and notifies the callback set through setCallback; StepChain uses that
 * callback to count completions.
 */
package com.nj.baijiayun.module_main.home.task;

import android.app.Activity;

public abstract class BaseStartupTask {
    protected Activity activity;

    private boolean done;

    private TaskCallback callback;

    public BaseStartupTask(Activity activity) {
        this.activity = activity;
    }

    public BaseStartupTask() {
    }

    public BaseStartupTask setCallback(TaskCallback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * 初始化方法
     */
    public abstract void execute();


    public boolean isDone() {
        return done;
    }

    public BaseStartupTask reset() {
        done = false;
        return this;
    }

    public TaskCallback getCallback() {
        return callback;
    }

    public void onFinish() {
        done = true;
        if (getCallback() != null) {
            // With an activity the callback is posted to the UI thread; tasks built without one,
            // such as DefaultInitStep, call it on whatever thread finished.
            if (activity != null) {
                activity.runOnUiThread(() -> {
                    getCallback().onComplete();
                });
            } else {
                getCallback().onComplete();
            }
        }
    }

    public void release (){

    }

}
