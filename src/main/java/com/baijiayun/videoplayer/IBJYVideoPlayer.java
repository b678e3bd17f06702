/*
 * The contract of the video player. A caller sets up one source, either online by video id and
 * token or from a VideoItem, or local from a download model or a file path, then drives it with
 * play, pause, seek, stop and release. Listener adders, feature switches and preferences tune the
 * player, and getters report position, duration, buffering, rate, status and video info. Extending
 * LifecycleObserver lets an implementation be registered with an Android Lifecycle.
 */
package com.baijiayun.videoplayer;

import android.content.Context;

import androidx.lifecycle.LifecycleObserver;

import com.baijiayun.constant.MediaPlayerDebugInfo;
import com.baijiayun.constant.VideoDefinition;
import com.baijiayun.download.DownloadModel;
import com.baijiayun.videoplayer.bean.BJYVideoInfo;
import com.baijiayun.videoplayer.bean.VideoItem;
import com.baijiayun.videoplayer.listeners.OnBufferedUpdateListener;
import com.baijiayun.videoplayer.listeners.OnBufferingListener;
import com.baijiayun.videoplayer.listeners.OnPlayerErrorListener;
import com.baijiayun.videoplayer.listeners.OnPlayerReportListener;
import com.baijiayun.videoplayer.listeners.OnPlayerStatusChangeListener;
import com.baijiayun.videoplayer.listeners.OnPlayingTimeChangeListener;
import com.baijiayun.videoplayer.listeners.OnSeekCompleteListener;
import com.baijiayun.videoplayer.listeners.OnTokenInvalidListener;
import com.baijiayun.videoplayer.player.PlayerStatus;
import com.baijiayun.videoplayer.subtitle.OnCubChangeListener;
import com.baijiayun.videoplayer.widget.BJYPlayerView;

/** A video player: online (VOD or playback) and local videos; positions in seconds. */
public interface IBJYVideoPlayer extends LifecycleObserver {
    void supportAdvertisement(boolean support);

    void addCubChangeListener(OnCubChangeListener listener);

    void addOnBufferUpdateListener(OnBufferedUpdateListener listener);

    void addOnBufferingListener(OnBufferingListener listener);

    void addOnPlayerErrorListener(OnPlayerErrorListener listener);

    void addOnPlayerStatusChangeListener(OnPlayerStatusChangeListener listener);

    void addOnPlayingTimeChangeListener(OnPlayingTimeChangeListener listener);

    void addOnSeekCompleteListener(OnSeekCompleteListener listener);

    void addReportListener(OnPlayerReportListener listener);

    void bindPlayerView(BJYPlayerView view);

    void changeDefinition(VideoDefinition definition);

    void changeSubtitlePath(String url);

    void enableBreakPointMemory(Context context);

    int getBufferPercentage();

    int getCurrentPosition();

    int getDuration();

    MediaPlayerDebugInfo getMediaPlayerDebugInfo();

    float getPlayRate();

    PlayerStatus getPlayerStatus();

    BJYVideoInfo getVideoInfo();

    boolean isPlayLocalVideo();

    boolean isPlaying();

    void pause();

    void play();

    void play(int pos);

    void rePlay();

    void release();

    void seek(int position);

    void setAutoPlay(boolean autoPlay);

    void setOnTokenInvalidListener(OnTokenInvalidListener listener);

    void setPlayRate(float rate);

    void setPreferredDefinitions(Iterable<VideoDefinition> preferredDefinitions);

    void setUserInfo(String userId, String userName);

    void setupLocalVideoWithDownloadModel(DownloadModel model);

    void setupLocalVideoWithFilePath(String filePath);

    /**
     * Both online setups take the video's id and its token; the overload below also takes a
     * partner name.
     */
    void setupOnlineVideoWithId(long videoId, String token);

    void setupOnlineVideoWithId(long videoId, String token, String partnerName);

    void setupOnlineVideoWithVideoItem(VideoItem videoItem);

    void stop();

    void supportBackgroundAudio(boolean enabled);

    void supportLooping(boolean support);

    void toggleSubtitleEngine(boolean enabled);
}
