/*
 * Log levels whose val runs from 2 for VERBOSE to 6 for ERROR, rising with severity.
 */
package com.baijiayun.utils;

/**
 * LogUtil's levels, numbered as Android's log priorities.
 */
public enum LogLevel {
    VERBOSE(2), DEBUG(3), INFO(4), WARN(5), ERROR(6);

    public final int val;

    LogLevel(int val) {
        this.val = val;
    }
}
