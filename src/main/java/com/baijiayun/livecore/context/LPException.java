/*
 * Wraps an LPError in an unchecked exception so a failing Rx step can throw it; the message
 * becomes both the exception's and the error's.
 */
package com.baijiayun.livecore.context;

/**
 * Carries an LPError through a stream to the launch listener.
 */
public class LPException extends RuntimeException {
    private final LPError error;

    public LPException(int code, String message) {
        super(message);
        error = new LPError(code, message);
    }

    public LPError getError() {
        return error;
    }
}
