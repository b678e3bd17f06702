/*
 * Gives a log level its numeric value, which BRTCLogLevel supplies.
 */
package org.jaltavia.sdk;

/**
 * A log level as the media engine numbers it (BRTCLogLevel under its other name).
 */
public interface LogLevel2 {
    int getValue();
}
