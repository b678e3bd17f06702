/*
 * Startup step that loads the React Native service. When the load callback arrives it ends a trace
 * section and the start timer, then finishes. release destroys the service.
 */
package com.nj.baijiayun.module_main.home.task;

import android.app.Activity;

import androidx.core.os.TraceCompat;

import com.nj.baijiayun.logger.core.AppLogger;
import com.nj.baijiayun.module_public.helper.StartTimeHelper;
import com.nj.baijiayun.rn_interface.services.ReactNativeService;

public class WindowInitStep extends BaseStartupTask {

    public WindowInitStep(Activity activity) {
        super(activity);
    }

    @Override
    public void release() {
        ReactNativeService.getInstance().destroy();
    }

    @Override
    public void execute() {
        TraceCompat.beginSection("RnPageCallBack");
        // onFinish waits for this load callback, so the step counts as done only once loading
        // reports back.
        ReactNativeService.getInstance().load(() -> {
            StartTimeHelper.endTiming("reactNativeKey");
            TraceCompat.endSection();
            onFinish();
            AppLogger.debug("TaskDispatcher_RNLOADSUCCESS"+Thread.currentThread());
        });
    }
}
