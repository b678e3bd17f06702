/*
 * Process-wide holder for the refresh configuration. The getter returns null until
 * setRefreshViewConfig is called, and a later call replaces the earlier config.
 */
package com.nj.baijiayun.refresh.smartrv;

import com.nj.baijiayun.refresh.smartrv.config.RefreshViewConfig;

/**
 * Holds the refresh look that the app's lists are built with.
 */
public class SmartRvManager {
    private static RefreshViewConfig refreshViewConfig;

    public static void setRefreshViewConfig(RefreshViewConfig config) {
        refreshViewConfig = config;
    }

    public static RefreshViewConfig getRefreshViewConfig() {
        return refreshViewConfig;
    }
}
