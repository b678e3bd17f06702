/*
 * A single callback, onError, delivers each such error as an LPError.
 */
package com.baijiayun.livecore.context;

/**
 * Hears the errors of a room that no call returns, such as a request the user may not make.
 */
public interface OnLiveRoomListener {
    void onError(LPError error);
}
