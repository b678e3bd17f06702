/*
 * Receives a player's non-error events with their code and extra Bundle.
 */
package com.baijiayun.videoplayer.event;

import android.os.Bundle;

/**
 * A player's events: -99018 prepared, -99017 video size, -99010/-99011 buffering start/end,
 * -99013/-99014 seek start/complete, -99016 playback complete.
 */
public interface OnPlayerEventListener {
    void onPlayerEvent(int eventCode, Bundle bundle);
}
