/*
 * I/O failures become one fixed network message with the original kept as the cause. Other
 * exceptions pass through unchanged, and Errors are wrapped.
 */
package com.nj.baijiayun.module_common.error;

import java.io.IOException;

/**
 * Turns a failed request into the message the user is shown.
 */
public class ErrorHelper {

    public static Exception handleException(Throwable e) {
        if (e instanceof IOException) {
            return new Exception("网络连接失败，请检查网络", e);
        }
        return e instanceof Exception ? (Exception) e : new Exception(e);
    }
}
