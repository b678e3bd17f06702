package com.baijiayun;

/**
 * Stand-in for the WebRTC SDK's logging class (the SDK is not served here): its severities.
 */
public class Logging {
    public enum Severity {
        LS_VERBOSE, LS_INFO, LS_WARNING, LS_ERROR, LS_NONE
    }
}
