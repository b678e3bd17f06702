/*
 * Gives every caller the same request manager, built on first use over an OkHttp client with a 10
 * second connect timeout and a 30 second read timeout.
 */
package com.baijiayun.videoplayer;

import com.baijiahulian.common.networkv2.BJNetRequestManager;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/** The player's one HTTP request manager. */
public class NetRequestManagerProvider {
    private static BJNetRequestManager requestManager;

    /**
     * The method is synchronized, so two first calls can't each build a manager; every later call
     * returns the one already built.
     */
    public static synchronized BJNetRequestManager getRequestManager() {
        if (requestManager == null) {
            requestManager = new BJNetRequestManager(new OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).build());
        }
        return requestManager;
    }
}
