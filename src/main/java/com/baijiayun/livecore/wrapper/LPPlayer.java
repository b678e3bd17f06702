package com.baijiayun.livecore.wrapper;

import com.baijiayun.livecore.models.LPMediaModel;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Plays the room's remote streams.
 */
public interface LPPlayer {
    /** The remote streams known to the player, by stream id. */
    ConcurrentHashMap<String, LPMediaModel> getChmUserMediaModel();

    /** Stops playing the user's streams. */
    void playAVClose(String userId);
}
