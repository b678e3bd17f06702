/*
 * Pairs an integer code with a message that may be null or replaced later. An error is made
 * directly or through the getNewError factories, wrapped in LPException to cross an Rx chain, and
 * handed to the launch and room error listeners.
 */
package com.baijiayun.livecore.context;

/**
 * An error of the live room: a code (negative for the room's own errors, the server's code
 * otherwise) and a message.
 */
public class LPError {
    /** The room server's connection dropped after the user was let in: the room is to be entered again. */
    public static final int CODE_ROOM_SERVER_LOST = -23;

    private final int code;
    /**
     * Not final, unlike code: setMessage may replace it after construction.
     */
    private String message;

    /** An error with no message; its code says it all. */
    public LPError(int code) {
        this(code, null);
    }

    public LPError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public static LPError getNewError(int code) {
        return new LPError(code);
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

    public void setMessage(String message) {
        this.message = message;
    }
}
