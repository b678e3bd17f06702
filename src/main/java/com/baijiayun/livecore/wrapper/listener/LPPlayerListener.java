/*
 * The callbacks LPRTCPlayerImpl makes, by media id: onReadyToPlay once per play, and onPlayClose
 * only for a stream that was being played.
 */
package com.baijiayun.livecore.wrapper.listener;

/**
 * Hears how the player's streams go: connected, playing, first frame shown, closed.
 */
public interface LPPlayerListener {
    /** The stream's first video frame is ready to show. */
    void onReadyToPlay(String mediaId);

    void onStreamConnectionChange(String mediaId, boolean connected);

    void onPlayVideoSuccess(String mediaId);

    void onPlayAudioSuccess(String mediaId);

    void onPlayClose(String mediaId);
}
