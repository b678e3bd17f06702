/*
 * A single instance, created eagerly and reached through getInstance. Each init method only writes
 * one log line naming the SDK kind and the debug flag.
 */
package com.baijiayun.lib_push;

import android.app.Application;

import com.nj.baijiayun.logger.core.AppLogger;

/**
 * Starts the share and analytics SDKs that push messages come with. Neither SDK is part of this
 * build, so starting one only records that it was asked for.
 */
public class PushHelper {
    /**
     * Created when the class loads, so getInstance never returns null.
     */
    private static final PushHelper INSTANCE = new PushHelper();

    public static PushHelper getInstance() {
        return INSTANCE;
    }

    public void initJGShare(Application application, boolean debug) {
        AppLogger.log("share sdk init, debug " + debug);
    }

    public void initUMengAnalytics(Application application, boolean debug) {
        AppLogger.log("analytics sdk init, debug " + debug);
    }
}
