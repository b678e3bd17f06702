/*
 * The contract a media engine meets for the video player: a data source, playback control,
 * position and buffer queries, and three listeners for status changes, events and errors.
 * Positions and seek targets are in milliseconds.
 */
package com.baijiayun.videoplayer.player;

import com.baijiayun.videoplayer.event.OnErrorEventListener;
import com.baijiayun.videoplayer.event.OnPlayerEventListener;
import com.baijiayun.videoplayer.listeners.OnPlayerStatusChangeListener;
import com.baijiayun.videoplayer.util.VideoDataSourceHelper;

/** A media engine the video player drives; times in milliseconds. */
public interface IPlayer {
    void setDataSource(VideoDataSourceHelper source);

    /** Starts (preparing first when needed) at the given time. */
    void start(int msc);

    void pause();

    void stop();

    void reset();

    void destroy();

    void seekTo(int msc);

    int getCurrentPosition();

    int getDuration();

    int getBufferedPercentage();

    boolean isPlaying();

    boolean isLooping();

    void setLooping(boolean looping);

    void setSpeed(float speed);

    PlayerStatus getPlayerState();

    /**
     * Typed as Object, so any engine can return its own player instance.
     */
    Object getMediaPlayer();

    void setOnPlayerStatusChangeListener(OnPlayerStatusChangeListener listener);

    void setOnPlayerEventListener(OnPlayerEventListener listener);

    /**
     * A setter keeps one listener, not a list.
     */
    void setOnErrorEventListener(OnErrorEventListener listener);
}
