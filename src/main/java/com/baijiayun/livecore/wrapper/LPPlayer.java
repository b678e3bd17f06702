package com.baijiayun.livecore.wrapper;

import com.baijiayun.livecore.models.LPMediaModel;

import com.baijiayun.bjyrtcengine.BJYRtcEventObserver;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import io.reactivex.Observable;

/**
 * Plays the room's remote streams.
 */
public interface LPPlayer {
    /** The remote streams known to the player, by stream id. */
    ConcurrentHashMap<String, LPMediaModel> getChmUserMediaModel();

    /** The statistics of the streams received, a list each time the media engine reports them. */
    Observable<List<BJYRtcEventObserver.RemoteStreamStats>> getObservableOfDownLinkLossRate();

    /** Stops playing the user's streams. */
    void playAVClose(String userId);
}
