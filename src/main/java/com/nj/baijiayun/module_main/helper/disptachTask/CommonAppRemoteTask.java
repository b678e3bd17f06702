/*
 * Refreshes remote app data on a timer. start registers the context with ApiManager and posts
 * message 1, which RemoteTaskHandler answers by calling dispatchIfConnected and posting the next
 * run an hour later. Each run reloads the main tab config and refreshes CacheManager, but only
 * while the network is connected.
 */
package com.nj.baijiayun.module_main.helper.disptachTask;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;

import com.nj.baijiayun.basic.network.ApiManager;
import com.nj.baijiayun.basic.network.NetworkUtils;
import com.nj.baijiayun.module_main.home.HomeTabHelper;
import com.nj.baijiayun.module_public.helper.config.CacheManager;

/**
 * 定时请求
 */
public class CommonAppRemoteTask {
    @SuppressLint("HandlerLeak")
    Handler handler = new RemoteTaskHandler(this);
    private Context context;

    public CommonAppRemoteTask(Context context) {
        this.context = context;
    }

    final void dispatchIfConnected() {
        // An offline run does nothing here, and the hourly reschedule still happens in the
        // handler.
        if (NetworkUtils.isConnected(getContext())) {
            HomeTabHelper.loadMainConfig();
            CacheManager.getInstance().refresh();
        }
    }

    private Context getContext() {
        return context;
    }

    public void start() {

        ApiManager.getInstance().register(getContext());
        handler.sendEmptyMessage(1);
    }
}
