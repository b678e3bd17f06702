/*
 * Package-private constants for logging: a tag, a module version and a file count.
 */
package com.baijiayun.livecore;

public class LiveLogConfig {

    LiveLogConfig() {
    }

    static final String LOG_TAG = "live-log";

    static final String LOG_MODULE_VERSION = "0.6.0";

    static final int LOG_MAX_FILES = 30;
}
