package com.baijiayun.livecore.context;

/**
 * An error of the live room: a code (negative for the room's own errors, the server's code
 * otherwise) and a message.
 */
public class LPError {
    private final int code;
    private final String message;

    public LPError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public static LPError getNewError(int code, String message) {
        return new LPError(code, message);
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
