/*
 * Runs the home screen's startup as a StepChain built from four steps, added in this order: window
 * setup, activity setup, default setup, and a final step. The final step paints the window
 * background white, reports completion through onFinish() and starts the app update check. The
 * chain is stored as the delegate so that release() can forward to it.
 */
package com.nj.baijiayun.module_main.home;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;

import androidx.core.content.ContextCompat;

import com.nj.baijiayun.module_main.R;
import com.nj.baijiayun.module_main.home.task.ActivityInitStep;
import com.nj.baijiayun.module_main.home.task.BaseStartupTask;
import com.nj.baijiayun.module_main.home.task.DefaultInitStep;
import com.nj.baijiayun.module_main.home.task.StepChain;
import com.nj.baijiayun.module_main.home.task.WindowInitStep;
import com.nj.baijiayun.module_public.config.AppConfig;
import com.nj.baijiayun.module_public.helper.update.UpdateHelper;

public class HomeStartupHelper extends BaseStartupTask {

    /**
     * Assigned only in execute(). Until then it is null, which is why release() checks it and does
     * nothing.
     */
    private BaseStartupTask delegate;

    public HomeStartupHelper(Activity activity) {
        super(activity);
    }

    @Override
    public void release() {
        if (delegate != null) {
            delegate.release();
        }
    }

    private void initWindowAndUpdate() {
        activity.getWindow()
                .setBackgroundDrawable(
                        new ColorDrawable(ContextCompat.getColor(activity, R.color.white)));
        // Completion is reported before the update helper is set up and checked, so the update
        // work is not part of what onFinish() waits on.
        onFinish();
        //app更新
        UpdateHelper.setup(
                AppConfig.getBaseUrl() + "api/app/version/latest/2", activity.getApplicationContext());
        UpdateHelper.check();
    }

    @Override
    public void execute() {
        StepChain stepChain = new StepChain();
        stepChain.addTask(new WindowInitStep(activity));
        stepChain.addTask(new ActivityInitStep(activity));
        stepChain.addTask(new DefaultInitStep());
        // The last step is an anonymous task so that it can call this helper's private
        // initWindowAndUpdate from inside the chain.
        stepChain.addTask(new BaseStartupTask() {
            @Override
            public void execute() {
                initWindowAndUpdate();
            }
        });
        // Assigned before execute() runs, so release() can reach the chain from the moment it
        // starts.
        delegate = stepChain;
        delegate.execute();
    }
}
