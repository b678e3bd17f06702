/*
 * Declares what the player of the room's remote streams offers: a map of known streams, receive
 * statistics from the media engine, play and stop calls per stream or user, and player listeners.
 */
package com.baijiayun.livecore.wrapper;

import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.models.LPMediaModel;
import com.baijiayun.livecore.wrapper.impl.LPVideoView;
import com.baijiayun.livecore.wrapper.listener.LPPlayerListener;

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

    /** Plays the stream's video and audio, the video in the view. */
    void playVideo(String mediaId, LPVideoView videoView);

    /**
     * Takes a VideoDefinition along with the stream and the view.
     */
    void playVideo(String mediaId, LPVideoView videoView, LPConstants.VideoDefinition definition);

    /** Plays the stream's audio only. */
    void playAudio(String mediaId);

    void addPlayerListener(LPPlayerListener listener);

    void removePlayerListener(LPPlayerListener listener);

    /** Whether streams are pulled over TCP (by ijkplayer) rather than over the media engine. */
    void setPlayTcpWitIjk(boolean playTcpWithIjk);
}
