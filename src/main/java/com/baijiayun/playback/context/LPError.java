/*
 * An unchecked error that carries an int code beside its message, which getCode reads back. The
 * cause constructor takes its message from the cause, so the cause must not be null and the
 * message may be null.
 */
package com.baijiayun.playback.context;

/**
 * An error of the playback room or the player: a code (negative for local failures, the server's
 * or HTTP code otherwise) and a message. It travels through RxJava streams as their error.
 */
public class LPError extends RuntimeException {
    private final int code;

    public LPError(int code, String message) {
        super(message);
        this.code = code;
    }

    public LPError(int code, Throwable cause) {
        super(cause.getMessage(), cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
