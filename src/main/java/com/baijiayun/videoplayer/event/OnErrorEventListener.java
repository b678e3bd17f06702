/*
 * Receives a player's error events with their code and extra Bundle.
 */
package com.baijiayun.videoplayer.event;

import android.os.Bundle;

/** A player's errors: -88011 playback failure, -88019 HTTP error of the source (int_arg1: code). */
public interface OnErrorEventListener {
    void onErrorEvent(int eventCode, Bundle bundle);
}
