/*
 * Receives the result of each settings load started by ConfigLoadTask.fetchConfig and drives its
 * retry loop. A success may release the task's ready callback. An error shows a toast while no
 * config is cached. It then either schedules another fetch through the task's handler or, once
 * retries run out with still no config, finishes the task's activity.
 */
package com.nj.baijiayun.module_main.helper.disptachTask;

import com.nj.baijiayun.basic.network.NetworkUtils;
import com.nj.baijiayun.basic.utils.ToastUtils;
import com.nj.baijiayun.module_public.bean.AppConfigBean;
import com.nj.baijiayun.module_public.helper.config.CacheManager;
import com.nj.baijiayun.module_public.helper.config.SettingsCallback;

class AppConfigCallback implements SettingsCallback<AppConfigBean> {
    final ConfigLoadTask task;

    AppConfigCallback(ConfigLoadTask task1) {
        task = task1;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onSuccess(AppConfigBean data) {
        // execute sets configLoaded only when no cached config existed, so onComplete fires here
        // just in that case; otherwise it already fired in execute.
        if (task.configLoaded)
            task.readyCallback.onComplete();
    }

    @Override
    public void onError(Exception e) {

        if (!CacheManager.getInstance().isConfigLoaded()) {
            String connectionTip = ",确保你的网络可用";
            // The hint asking the user to check the network is dropped when a connection exists.
            if (NetworkUtils.isConnected(task.activity2.getApplication()))
                connectionTip = "";
            ToastUtils.show("加载配置错误" + connectionTip);
        }
        if (task.retryCount < task.maxRetries) {
            // The delay grows with attempts: after the first fetch retryCount is 1, giving 3000
            // ms, and after the second it is 2, giving 4000 ms. Message 1 makes ConfigLoadHandler
            // call fetchConfig again.
            task.handler.sendEmptyMessageDelayed(1, 1000 * task.retryCount + 2000);
        } else {
            // Retries are exhausted, but a config is already cached, so the app keeps running on
            // it.
            if (CacheManager.getInstance().isConfigLoaded()) {
                return;
            }

            if (task.activity2 != null && !task.activity2.isFinishing()) {
                task.activity2.finish();
            }
        }
    }
}
