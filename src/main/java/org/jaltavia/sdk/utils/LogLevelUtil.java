/*
 * Maps a log level's number back to its BRTCLogLevel constant by a linear scan of the enum.
 */
package org.jaltavia.sdk.utils;

import org.jaltavia.sdk.BRTCLogLevel;

/**
 * Log levels from their numbers.
 */
public class LogLevelUtil {

    /** The level numbered so, or verbose for a number no level has. */
    public static BRTCLogLevel fromValue(int value) {
        for (BRTCLogLevel level : BRTCLogLevel.values()) {
            if (level.getValue() == value) {
                return level;
            }
        }
        // Any number that no constant has, negative ones included, falls back to verbose instead
        // of failing.
        return BRTCLogLevel.BRTCLogLevelVerbose;
    }
}
