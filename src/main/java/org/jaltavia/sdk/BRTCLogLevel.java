/*
 * Lists log levels from most to least verbose, each carrying its int through LogLevel2.getValue.
 */
package org.jaltavia.sdk;

/**
 * How much the engine logs, numbered as the media engine's levels.
 */
public enum BRTCLogLevel implements LogLevel2 {
    BRTCLogLevelVerbose(0), BRTCLogLevelDebug(1), BRTCLogLevelInfo(2), BRTCLogLevelWarn(3),
    /**
     * Values rise by one from Verbose 0 to None 6; a new level needs its matching number.
     */
    BRTCLogLevelError(4), BRTCLogLevelFatal(5), BRTCLogLevelNone(6);

    private final int value;

    BRTCLogLevel(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }
}
