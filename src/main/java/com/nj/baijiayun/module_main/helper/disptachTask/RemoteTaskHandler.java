/*
 * Runs CommonAppRemoteTask's hourly cycle: on message 1 it performs one refresh and reposts
 * message 1 to the task's handler after 3,600,000 ms, so each run schedules the next.
 */
package com.nj.baijiayun.module_main.helper.disptachTask;

import android.os.Handler;
import android.os.Message;

class RemoteTaskHandler extends Handler {
    final CommonAppRemoteTask task;

    RemoteTaskHandler(CommonAppRemoteTask task1) {
        task = task1;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            task.dispatchIfConnected();
            // 每小时执行一次
            task.handler.sendEmptyMessageDelayed(1, 1000 * 60 * 60);
        }
    }
}
