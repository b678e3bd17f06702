/*
 * Startup task that loads the app configuration with retries. execute calls readyCallback at once
 * when a config is already cached; otherwise it defers the call until AppConfigCallback sees a
 * success. fetchConfig counts attempts and hands a new AppConfigCallback to CacheManager. Failed
 * loads come back through that callback, which reposts to handler until retryCount reaches
 * maxRetries.
 */
package com.nj.baijiayun.module_main.helper.disptachTask;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.core.os.TraceCompat;

import com.nj.baijiayun.basic.network.ApiManager;
import com.nj.baijiayun.module_main.home.task.BaseStartupTask;
import com.nj.baijiayun.module_main.home.task.TaskCallback;
import com.nj.baijiayun.module_public.helper.config.CacheManager;

public class ConfigLoadTask extends BaseStartupTask {
    int maxRetries = 2;
    int retryCount;

    boolean configLoaded = false;
    /**
     * Uses the main looper, so retries scheduled by AppConfigCallback run fetchConfig on the main
     * thread.
     */
    Handler handler = new ConfigLoadHandler(this, Looper.getMainLooper());
    TaskCallback readyCallback;
    Activity activity2;

    public ConfigLoadTask(Activity activity1, TaskCallback callback) {
        activity2 = activity1;
        readyCallback = callback;
    }

    final void fetchConfig() {
        // Incremented before loading so AppConfigCallback sees the number of attempts made, e.g. 1
        // while handling the first response.
        retryCount++;
        CacheManager.getInstance()
                .loadSettings(new AppConfigCallback(this));
    }

    @Override
    public void execute() {

        try {
            ApiManager.getInstance().register(this);
            // With a cached config the callback fires immediately, and the fetch below only
            // refreshes it, with the default limit of 2 attempts.
            if (CacheManager.getInstance().isConfigLoaded()) {
                readyCallback.onComplete();
            } else {
                // 没有缓存配置时多重试几次，加载成功后再回调
                maxRetries = 5;
                // This flag makes AppConfigCallback.onSuccess call readyCallback once a load
                // succeeds.
                configLoaded = true;
            }

            TraceCompat.beginSection("loadConfig");
            fetchConfig();
            TraceCompat.endSection();

        } catch (Exception e) {
            // Failures here are only logged; readyCallback is not called on this path.
            Log.d("TaskDispatcher", "loadConfigError" + e.getMessage());
        }
    }
}
