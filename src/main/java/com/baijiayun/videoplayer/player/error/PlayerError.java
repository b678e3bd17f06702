/*
 * A player error: an immutable code and message, both fixed at construction.
 */
package com.baijiayun.videoplayer.player.error;

public class PlayerError {
    private final int code;
    private final String message;

    public PlayerError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
