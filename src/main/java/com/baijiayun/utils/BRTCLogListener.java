/*
 * A single-method callback that receives each log line's tag, numeric level and message.
 */
package com.baijiayun.utils;

/**
 * Told of each line LogUtil lets through its level.
 */
public interface BRTCLogListener {
    void onLog(String tag, int level, String msg);
}
