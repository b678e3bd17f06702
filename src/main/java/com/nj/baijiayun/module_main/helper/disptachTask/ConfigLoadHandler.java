/*
 * Runs ConfigLoadTask.fetchConfig on the looper passed in whenever a message arrives; the message
 * code is not checked, so each delayed retry message becomes one fetch.
 */
package com.nj.baijiayun.module_main.helper.disptachTask;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class ConfigLoadHandler extends Handler {
     final ConfigLoadTask task;

    ConfigLoadHandler(ConfigLoadTask task1, Looper loop) {
        super(loop);
        task = task1;
    }

    @Override
    public void handleMessage(Message msg) {
        task.fetchConfig();
    }
}
