/*
 * Returns the VERSION_NAME constant built into LiveBuildConfig, unchanged.
 */
package com.baijiayun.livecore.utils;

import com.baijiayun.livecore.LiveBuildConfig;

/**
 * The live SDK's version, as reports name it.
 */
public class LPSdkVersionUtils {
    public static String getSdkVersion() {
        return LiveBuildConfig.VERSION_NAME;
    }
}
