/*
 * Wraps one IPlayer engine behind the IBJYVideoPlayer API. It resolves a video source into the
 * VideoDataSourceHelper: an online video fetched by id and token, a ready VideoItem, or a local
 * download or file. It then hands that helper to the engine and drives start, seek, pause and
 * definition changes. Engine callbacks arrive through the three listener fields wired in
 * attachListeners, plus a CounterTimer tick; they update shared state (pendingPosition,
 * playOffset, lastPosition) and fan out to the public listener lists. Positions exposed to callers
 * are whole seconds, while the engine is driven in milliseconds. bindPlayerView must precede play,
 * pause or stop, and release nulls every collaborator.
 */
package com.baijiayun.videoplayer;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.baijiayun.constant.MediaPlayerDebugInfo;
import com.baijiayun.constant.VideoDefinition;
import com.baijiayun.download.DownloadModel;
import com.baijiayun.log.BJFileLog;
import com.baijiayun.playback.bean.PBSDKReportModel;
import com.baijiayun.playback.context.LPError;
import com.baijiayun.playback.util.LPRxUtils;
import com.baijiayun.playback.util.PBUtils;
import com.baijiayun.player.BJYMediaPlayerConstants;
import com.baijiayun.videoplayer.bean.BJYVideoInfo;
import com.baijiayun.videoplayer.bean.SubtitleItem;
import com.baijiayun.videoplayer.bean.VideoItem;
import com.baijiayun.videoplayer.event.OnCounterListener;
import com.baijiayun.videoplayer.event.OnErrorEventListener;
import com.baijiayun.videoplayer.event.OnPlayerEventListener;
import com.baijiayun.videoplayer.listeners.OnBufferedUpdateListener;
import com.baijiayun.videoplayer.listeners.OnBufferingListener;
import com.baijiayun.videoplayer.listeners.OnPlayerErrorListener;
import com.baijiayun.videoplayer.listeners.OnPlayerReportListener;
import com.baijiayun.videoplayer.listeners.OnPlayerStatusChangeListener;
import com.baijiayun.videoplayer.listeners.OnPlayingTimeChangeListener;
import com.baijiayun.videoplayer.listeners.OnSeekCompleteListener;
import com.baijiayun.videoplayer.listeners.OnTokenInvalidListener;
import com.baijiayun.videoplayer.log.BJLog;
import com.baijiayun.videoplayer.player.IPlayer;
import com.baijiayun.videoplayer.player.PlayerStatus;
import com.baijiayun.videoplayer.player.PlayerType;
import com.baijiayun.videoplayer.player.error.PlayerError;
import com.baijiayun.videoplayer.subtitle.OnCubChangeListener;
import com.baijiayun.videoplayer.util.Utils;
import com.baijiayun.videoplayer.util.VideoDataSourceHelper;
import com.baijiayun.videoplayer.widget.BJYPlayerView;
import com.tencent.mmkv.MMKV;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class BJYVideoPlayerImpl implements IBJYVideoPlayer {
    /**
     * The active engine; switchPlayer replaces it and release nulls it. Several methods such as
     * getPlayerStatus, stop and seek call it without a null check, so they must only be used
     * before release.
     */
    public IPlayer player;
    public BJYPlayerView playerView;
    public RoomDataLoader roomDataLoader;
    public OnTokenInvalidListener tokenInvalidListener;
    /**
     * Null until enableBreakPointMemory; once set, play() resumes from its saved position instead
     * of playOffset, and each counter tick in the STARTED state records progress into it.
     */
    public BreakPointMemory breakPointMemory;
    /**
     * Created in initPlayer and attached to the engine built there; it receives every status,
     * player event and error before the public listeners do.
     */
    public PlayerReporter reporter;

    /**
     * Holds the current VideoItem, the selected definition and CDN, and the runtime video info;
     * the engine reads its source from this object via setDataSource.
     */
    public VideoDataSourceHelper dataSourceHelper;

    /**
     * Ticks every 1000 ms at normal speed; setPlayRate rescales the interval so one tick stays
     * roughly one media second.
     */
    public CounterTimer counter;
    /**
     * Created lazily in loadDataSourceAndPlay only when the loaded item carries subtitles, so it
     * stays null for items without them.
     */
    public SubtitleController subtitleController;

    public OnCubChangeListener cubChangeListener;

    /**
     * When true (the default), onPause and onResume leave playback untouched.
     */
    public boolean backgroundAudio = true;
    /**
     * Captured in onPause so that onResume restarts only a video that was actually playing when
     * the host paused.
     */
    public boolean wasPlaying = false;
    public boolean looping = false;
    /**
     * Set by resetPlayer; the next STARTED status reapplies looping and speed to the fresh start
     * and clears the flag.
     */
    public boolean pendingSettings = false;
    /**
     * When false, the prepared event pauses the engine immediately, so the video loads but does
     * not run.
     */
    public boolean autoPlay = true;

    public float playRate = 1.0f;
    /**
     * playOffset is the second where the next play() starts when no breakpoint memory is set;
     * lastPosition is the last valid counter position and becomes the resume point after an engine
     * failure.
     */
    public int playOffset = 0, lastPosition;

    /**
     * Seek target in seconds, -1 when none. While set, counter ticks below it are not forwarded,
     * so listeners never see the old position after a seek. Example: seeking from 100 to 300, a
     * tick still reading 100 is dropped, 300 is forwarded but stays pending, and 301 clears it.
     */
    public int pendingPosition = -1;
    /**
     * Position in seconds just before the last seek, handed to seek-complete listeners as the
     * "from" value.
     */
    public int seekFromPosition = -1;

    public Context context;
    /**
     * Main-looper handler for the delayed retries in the error path; its queue is cleared before
     * each new retry is scheduled and on release.
     */
    public Handler handler;

    /**
     * MMKV store that caches the log URL and level from the last online load, so offline playback
     * can reuse them without a network call.
     */
    public MMKV aliLogStore = MMKV.mmkvWithID("aliLog");
    /**
     * Last token and partner string passed to setupOnlineVideoWithId, reused by the 403 reload and
     * by rePlay.
     */
    public String token, extra;

    /**
     * The in-flight video info request; loadVideoItem and release dispose it.
     */
    public Disposable subscription;

    /**
     * Runs on each CounterTimer tick: reads position, duration and buffer, then feeds time, buffer
     * and breakpoint consumers.
     */
    public OnCounterListener counterListener = new OnCounterListener() {
        @Override
        public void onCounterUpdated() {
            int position = getCurrentPosition();
            int duration = getDuration();
            int percent = getBufferPercentage();
            // A non-positive duration or negative position means the engine has nothing loaded
            // yet, so the whole tick is skipped, including the buffer update.
            if (duration <= 0 || position < 0) {
                return;
            }
            lastPosition = position;
            if (position >= pendingPosition) {
                // Reaching the exact target clears the pending seek only when it is also the end
                // of the video; otherwise the next later second clears it, so a video ending at
                // the target does not stay pending.
                if (position > pendingPosition || position == duration) {
                    pendingPosition = -1;
                }
                for (OnPlayingTimeChangeListener listener : playingTimeListeners) {
                    listener.onPlayingTimeChange(position, duration);
                }
            }

            // Buffer progress is forwarded on every valid tick, even while a seek is pending.
            for (OnBufferedUpdateListener listener : bufferedUpdateListeners) {
                listener.onBufferedPercentageChange(percent);
            }
            // Only positive video ids in the STARTED state are recorded, so paused or preparing
            // players do not overwrite the stored position.
            if (breakPointMemory != null
                    && getVideoInfo() != null
                    && getVideoInfo().getVideoId() > 0
                    && getPlayerStatus() == PlayerStatus.STATE_STARTED) {
                breakPointMemory.updatePosition(getVideoInfo().getVideoId(), position, duration);
            }

            // Logs only positions divisible by five, which at normal speed is about once every
            // five seconds.
            if (position % 5 == 0) {
                BJFileLog.d(BJYVideoPlayerImpl.class,"onCounterUpdated " + position + ", " + "buffer=" + percent);
            }
        }
    };
    /**
     * Order matters: the reporter sees the status first, then pending settings are restored on the
     * first STARTED after a reset, then public listeners are told.
     */
    public OnPlayerStatusChangeListener statusListener = new OnPlayerStatusChangeListener() {
        @Override
        public void onStatusChange(PlayerStatus status) {
            reporter.onStatusChange(status);
            if (pendingSettings && status == PlayerStatus.STATE_STARTED) {
                pendingSettings = false;
                restorePlayerSettings();
            }

            for (OnPlayerStatusChangeListener listener : statusListeners) {
                listener.onStatusChange(status);
            }
        }
    };
    /**
     * Routes engine errors to a reload after an HTTP 403, to a retry, CDN switch or engine switch
     * after a player failure, and to the public error listeners otherwise.
     */
    public OnErrorEventListener errorListener = new OnErrorEventListener() {

        // Reloads the same data source, resuming from playOffset, which the caller set from
        // lastPosition.
        private void retryCurrent() {
            loadDataSourceAndPlay();
        }

        // Replaces the engine with the BJYPlayer type (switchPlayer falls back to the Ijk engine
        // when the native library flag is off) and reloads the current source into it.
        private void hotSwitch() {
            BJLog.e("BJYVideoPlayerImpl", "-10000 hotSwitch");
            ReportLogger.getInstance().info("-10000 hot switch to bjyPlayer, is bjy so loaded=" + BJYMediaPlayerConstants.MultiPlayerConfig.isLoadSo);
            BJFileLog.e(BJYVideoPlayerImpl.class,"-10000 hotSwitch");
            switchPlayer(PlayerType.BJYPlayer);
            loadDataSourceAndPlay();
        }

        @Override
        public void onErrorEvent(int eventCode, Bundle bundle) {
            BJLog.e("BJYVideoPlayerImpl", "onError : code = " + eventCode + ", Message = " + (bundle == null ? "no message" : bundle.toString()));
            BJFileLog.e(BJYVideoPlayerImpl.class,"onErrorEvent : code = " + eventCode + ", Message = " + (bundle == null ? "no message" : bundle.toString()));

            // Counter and reporter see every error before any recovery runs, because the bundle is
            // cleared at the end.
            counter.onEvent(eventCode, bundle);
            reporter.onEvent(eventCode, bundle);

            switch (eventCode) {

                // http error of the data source
                case -88019:
                    // This local shadows the field of the same name, which is why the field is
                    // reached as BJYVideoPlayerImpl.this.extra below.
                    int extra = 0;
                    if (bundle != null) {
                        extra = bundle.getInt("int_arg1", 0);
                    }
                    // A 403 triggers a fresh info request with the stored token and partner
                    // string, resuming at the current second; the request is asynchronous, and
                    // play() here runs at once against the current item, only when the player was
                    // running.
                    if (extra == 403) {
                        long videoId = dataSourceHelper.getRuntimeVideoInfo().getVideoId();
                        PlayerStatus status = getPlayerStatus();
                        playOffset = getCurrentPosition();
                        loadVideoItem(videoId, token, BJYVideoPlayerImpl.this.extra);
                        if (status == PlayerStatus.STATE_STARTED) {
                            play();
                        }
                    }
                    ReportLogger.getInstance().error("播放器报错，http error " + extra);
                    BJFileLog.e(BJYVideoPlayerImpl.class,"播放器报错，http error " + extra);
                    break;

                // player failure: retry, switch CDN or switch player
                case -88011:
                    // Resumes from the last position the counter recorded.
                    playOffset = lastPosition;
                    // Dropping queued callbacks keeps at most one delayed retry or hot switch
                    // pending.
                    handler.removeCallbacksAndMessages(null);
                    // Without a bundle the code stays at MAX_VALUE, which matches neither special
                    // code, so recovery falls through to the CDN switch or the error report.
                    int arg = Integer.MAX_VALUE;
                    if (bundle != null) arg = bundle.getInt("int_arg1");
                    // Branch order: -10001 reloads immediately; otherwise another CDN is tried;
                    // only when no CDN is left does -10000 on the Ijk engine switch engines;
                    // anything else is reported. A -10000 failure therefore exhausts the CDNs
                    // before a hot switch.
                    if (arg == -10001){
                        loadDataSourceAndPlay();
                    } else if (dataSourceHelper.switchCDN()) {
                        BJLog.e("BJYVideoPlayerImpl", "switchCDN=" + dataSourceHelper.getVideoUri());
                        BJFileLog.e(BJYVideoPlayerImpl.class,"switchCDN=" + dataSourceHelper.getVideoUri());
                        resetPlayer();
                        reporter.onCdnSwitch(dataSourceHelper.getVideoUri(), dataSourceHelper.getVideoCDN());
                        // The retry waits one second after the reset, and the reset flag makes
                        // speed and looping reapply on restart.
                        handler.postDelayed(() -> retryCurrent(), 1000);
                    } else if (arg == -10000 && player instanceof IjkPlayerAdapter) {
                        handler.postDelayed(() -> hotSwitch(), 1000);
                    } else {
                        // errorMessage returns an empty string for codes it does not list, so
                        // listeners may get a blank message.
                        notifyError(arg, errorMessage(arg));
                        BJLog.e("BJYVideoPlayerImpl", "showError " + eventCode + ", msg=" + errorMessage(arg));
                        BJFileLog.e(BJYVideoPlayerImpl.class,"showError " + eventCode + ", msg=" + errorMessage(arg));
                        ReportLogger.getInstance().error("播放器报错，是否为ijk=" + (player instanceof IjkPlayerAdapter) + ", errorCode=" + eventCode + ", msg=" + errorMessage(arg));
                    }
                    break;

                default:
                    // Every other error code reaches the public listeners directly, with the
                    // bundle's text or "no message".
                    notifyError(eventCode, bundle == null ? "no message" : bundle.toString());
                    String errMsg = "播放器报错，eventCode=" + eventCode + ", msg=" + (bundle != null ? bundle.toString() : "no message");
                    ReportLogger.getInstance().error(errMsg);
                    BJFileLog.e(BJYVideoPlayerImpl.class, errMsg);
                    break;
            }

            // The bundle is cleared after handling, so the counter, reporter and listeners must
            // copy any values they need during the call.
            if (bundle != null) {
                bundle.clear();
            }
        }
    };
    /**
     * Handles engine events after counter and reporter have seen them: render sizing, prepare,
     * buffering, seek tracking and completion.
     */
    public OnPlayerEventListener playerEventListener = new OnPlayerEventListener() {
        @Override
        public void onPlayerEvent(int eventCode, Bundle bundle) {
            counter.onEvent(eventCode, bundle);
            reporter.onEvent(eventCode, bundle);

            switch (eventCode) {

                // video size changed
                case -99017:
                    // Size events without a bundle are ignored; otherwise width, height and sample
                    // aspect ratio go to the view so it can scale the render.
                    if (bundle == null) {
                        break;
                    }
                    int width = bundle.getInt("int_arg1");
                    int height = bundle.getInt("int_arg2");
                    int sarNum = bundle.getInt("int_arg3");
                    int sarDen = bundle.getInt("int_arg4");
                    if (playerView != null) {
                        playerView.onVideoSizeChange(width, height, sarNum, sarDen);
                    }

                    break;

                // prepared
                case -99018:
                    // On prepare the render surface is bound and the helper's watermark shown;
                    // with autoPlay off the player pauses right here, before the first frame runs.
                    if (playerView != null) {
                        playerView.bindRender();
                        playerView.showWaterMark(dataSourceHelper.getWatermark());
                    }

                    BJFileLog.d(BJYVideoPlayerImpl.class,"onPrepared autoPlay=" + autoPlay);
                    if (!autoPlay) {
                        pausePlayback();
                    }

                    break;

                // buffering start
                case -99010:
                    for (OnBufferingListener listener : bufferingListeners) {
                        listener.onBufferingStart();
                    }

                    BJFileLog.d(BJYVideoPlayerImpl.class,"buffer start");

                    break;

                // buffering end
                case -99011:
                    for (OnBufferingListener listener : bufferingListeners) {
                        listener.onBufferingEnd();
                    }

                    BJFileLog.d(BJYVideoPlayerImpl.class,"buffer end");

                    break;

                // seek started
                case -99013:
                    // The seek target arrives in milliseconds and is stored in seconds (e.g. 90500
                    // becomes 90), which makes the counter suppress older positions until it is
                    // reached.
                    pendingPosition = bundle.getInt("int_data") / 1000;
                    BJFileLog.d(BJYVideoPlayerImpl.class,"seekTo " + pendingPosition);
                    break;

                // seek complete
                case -99014:
                    // Listeners receive the pre-seek second and the new second; the breakpoint is
                    // saved and the pending target cleared.
                    for (OnSeekCompleteListener listener : seekCompleteListeners) {
                        listener.onSeekComplete(seekFromPosition, getCurrentPosition());
                    }

                    savePosition();
                    pendingPosition = -1;
                    BJLog.d("seek complete " + getCurrentPosition());

                    BJFileLog.d(BJYVideoPlayerImpl.class,"seek complete " + getCurrentPosition());

                    break;

                // playback complete
                case -99016:
                    // On completion, duration is sent as both position and duration (e.g. 125000
                    // ms gives 125, 125), so listeners see the end even if the last tick fell
                    // short.
                    for (OnPlayingTimeChangeListener listener : playingTimeListeners) {
                        listener.onPlayingTimeChange(player.getDuration() / 1000, player.getDuration() / 1000);
                    }
                    pendingPosition = -1;

                    BJFileLog.d(BJYVideoPlayerImpl.class,"play complete");

                    break;
                default:
                    break;
            }
            if (bundle != null) {
                bundle.clear();
            }
        }
    };

    public CopyOnWriteArrayList<OnPlayerErrorListener> errorListeners = new CopyOnWriteArrayList<>();
    public CopyOnWriteArrayList<OnPlayerStatusChangeListener> statusListeners = new CopyOnWriteArrayList<>();
    public CopyOnWriteArrayList<OnPlayingTimeChangeListener> playingTimeListeners = new CopyOnWriteArrayList<>();
    public CopyOnWriteArrayList<OnBufferedUpdateListener> bufferedUpdateListeners = new CopyOnWriteArrayList<>();
    public CopyOnWriteArrayList<OnBufferingListener> bufferingListeners = new CopyOnWriteArrayList<>();
    public CopyOnWriteArrayList<OnSeekCompleteListener> seekCompleteListeners = new CopyOnWriteArrayList<>();

    /**
     * Builds with no context and the Ijk engine.
     */
    public BJYVideoPlayerImpl() {
        this(null, PlayerType.IJKPlayer);
    }

    public BJYVideoPlayerImpl(Context context, PlayerType playerType) {
        // The helper and counter must exist before initPlayer, because attachListeners sets the
        // counter listener and the reporter attaches to the new engine.
        roomDataLoader = new RoomDataLoader();
        dataSourceHelper = new VideoDataSourceHelper();
        counter = new CounterTimer(1000);
        initPlayer(context, playerType);
        handler = new Handler(Looper.getMainLooper());
        ReportLogger.getInstance().setUserAgent(PBUtils.getUAString(context));
    }

    @Override
    public void supportAdvertisement(boolean support) {
    }

    @Override
    public void addCubChangeListener(OnCubChangeListener listener) {
        // Keeps a single listener, replacing any earlier one; it reaches the subtitle controller
        // only when that controller is created.
        cubChangeListener = listener;
    }

    @Override
    public void addOnBufferUpdateListener(OnBufferedUpdateListener listener) {
        bufferedUpdateListeners.add(listener);
    }

    @Override
    public void addOnBufferingListener(OnBufferingListener listener) {
        bufferingListeners.add(listener);
    }

    @Override
    public void addOnPlayerErrorListener(OnPlayerErrorListener listener) {
        errorListeners.add(listener);
    }

    @Override
    public void addOnPlayerStatusChangeListener(OnPlayerStatusChangeListener listener) {
        statusListeners.add(listener);
    }

    @Override
    public void addOnPlayingTimeChangeListener(OnPlayingTimeChangeListener listener) {
        playingTimeListeners.add(listener);
    }

    @Override
    public void addOnSeekCompleteListener(OnSeekCompleteListener listener) {
        seekCompleteListeners.add(listener);
    }

    @Override
    public void addReportListener(OnPlayerReportListener listener) {
        reporter.addListener(listener);
    }

    @Override
    public void bindPlayerView(BJYPlayerView view) {
        playerView = view;
        playerView.setVideoPlayer(player);
        reporter.init(view.getContext());
        BJLog.d("bindPlayerView");
        BJFileLog.start(view.getContext());
        BJFileLog.d(BJYVideoPlayerImpl.class, "-----------------------------------------------bindPlayerView-----------------------------------------------");
    }

    @Override
    public void changeDefinition(VideoDefinition definition) {
        BJLog.d("changeDefinition : " + definition);
        BJFileLog.d(BJYVideoPlayerImpl.class,"changeDefinition : " + definition);
        // Selecting the current definition does nothing; for online videos an unavailable
        // definition is also ignored, while local videos go on to the switch regardless.
        if (definition == dataSourceHelper.getSelectedDefinition()) {
            return;
        }
        if (!dataSourceHelper.hasDefinition(definition)) {
            if (dataSourceHelper.isOnlineVideo()) {
                // 对于点播，切换到未提供的清晰度直接返回，不做任何操作
                return;
            }
        }
        dataSourceHelper.changeSelectedDefinition(definition);
        reporter.onDefinitionChanged(definition.getType(), dataSourceHelper.getPlayItem() == null ? 0 : dataSourceHelper.getPlayItem().size);
        // Captures the current second before the reset, so the new definition starts where the old
        // one was; the reset also queues speed and looping for reapplication.
        playOffset = getCurrentPosition();
        resetPlayer();
        player.setDataSource(dataSourceHelper);
        play();
    }

    @Override
    public void changeSubtitlePath(String url) {
        // Marks only the matching url as default, so a later loadDataSourceAndPlay selects the
        // same track, then switches the controller now.
        List<SubtitleItem> subtitleItemList = dataSourceHelper.getVideoItem().subtitleItems;
        if (!Utils.isEmptyList(subtitleItemList)) {
            for (SubtitleItem item : subtitleItemList) {
                if (item.url.equals(url)) {
                    item.isDefault = true;
                } else {
                    item.isDefault = false;
                }
            }
        }

        subtitleController.selectSubtitle(url);
    }

    @Override
    public void enableBreakPointMemory(Context context) {
        BJLog.d("enable break point memory");
        BJFileLog.d(BJYVideoPlayerImpl.class, "enable break point memory");
        if (breakPointMemory == null) {
            breakPointMemory = new BreakPointMemory(context);
        }
    }

    @Override
    public int getBufferPercentage() {
        return player != null ? player.getBufferedPercentage() : 0;
    }

    @Override
    public int getCurrentPosition() {
        return player != null ? player.getCurrentPosition() / 1000 : 0;
    }

    @Override
    public int getDuration() {
        return player != null ? player.getDuration() / 1000 : 0;
    }

    @Override
    public MediaPlayerDebugInfo getMediaPlayerDebugInfo() {
        // Wraps the engine's underlying media player for debug display.
        return new MediaPlayerDebugInfo(player.getMediaPlayer());
    }

    @Override
    public float getPlayRate() {
        return playRate;
    }

    @Override
    public PlayerStatus getPlayerStatus() {
        return player.getPlayerState();
    }

    @Nullable
    @Override
    public BJYVideoInfo getVideoInfo() {
        return dataSourceHelper.getRuntimeVideoInfo();
    }

    @Override
    public boolean isPlayLocalVideo() {
        return !dataSourceHelper.isOnlineVideo();
    }

    @Override
    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        BJFileLog.d(BJYVideoPlayerImpl.class,"onDestroy");
        ReportLogger.getInstance().info("BJYVideoPlayerImpl onDestroy");
        release();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        // wasPlaying is recorded even when background audio keeps the video running.
        wasPlaying = getPlayerStatus() == PlayerStatus.STATE_STARTED;
        if (getPlayerStatus() == PlayerStatus.STATE_STARTED && !backgroundAudio) {
            pausePlayback();
            ReportLogger.getInstance().info("BJYVideoPlayerImpl onPause");
            BJFileLog.d(BJYVideoPlayerImpl.class,"onPause");
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        // Resumes only when the player is paused, background audio is off and it was playing at
        // onPause, so a video the user paused stays paused.
        if (getPlayerStatus() == PlayerStatus.STATE_PAUSED && !backgroundAudio && wasPlaying) {
            play();
            ReportLogger.getInstance().info("BJYVideoPlayerImpl onResume");
            BJFileLog.d(BJYVideoPlayerImpl.class,"onResume");
        }
    }

    @Override
    public void pause() {
        pausePlayback();
        savePosition();
    }

    @Override
    public void play() {
        if (breakPointMemory != null && getVideoInfo() != null) {
            int pos = breakPointMemory.getSavedPosition(getVideoInfo().getVideoId());
            play(pos);
        } else {
            play(playOffset);
        }
    }

    @Override
    public void rePlay() {
        if (!isPlayLocalVideo()) {
            if (dataSourceHelper.getVideoItem() != null) {
                setupOnlineVideoWithVideoItem(dataSourceHelper.getVideoItem());
            } else if (!TextUtils.isEmpty(token)) {
                setupOnlineVideoWithId(dataSourceHelper.getRuntimeVideoInfo().getVideoId(), token);
            }
        } else {
            play();
        }
    }

    @Override
    public void release() {
        detachListeners();
        clearListeners();

        if (roomDataLoader != null) {
            roomDataLoader.cancelRequests();
            roomDataLoader = null;
        }
        if (reporter != null) {
            reporter.release();
            reporter = null;
        }
        if (breakPointMemory != null) {
            breakPointMemory.release();
            breakPointMemory = null;
        }
        if (dataSourceHelper != null) {
            dataSourceHelper.release();
            dataSourceHelper = null;
        }
        if (player != null) {
            player.stop();
            player.destroy();
            player = null;
        }

        if (subtitleController != null) {
            subtitleController.release();
            subtitleController = null;
        }

        cubChangeListener = null;

        LPRxUtils.dispose(subscription);

        BJFileLog.stop();

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

        // The shared ReportLogger is released only when a view had been bound.
        if (playerView != null) {
            ReportLogger.getInstance().release();
        }
        playerView = null;
    }

    @Override
    public void seek(int position) {
        if (getPlayerStatus() == PlayerStatus.STATE_IDLE || getPlayerStatus() == PlayerStatus.STATE_INITIALIZED) {
            playOffset = position;
            player.start(position * 1000);
        } else {
            seekFromPosition = getCurrentPosition();
            reporter.onSeek();
            player.seekTo(position * 1000);
        }
    }

    @Override
    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    @Override
    public void setOnTokenInvalidListener(OnTokenInvalidListener listener) {
        tokenInvalidListener = listener;
    }

    @Override
    public void setPlayRate(float rate) {
        BJLog.d("setPlayRate : " + rate);
        BJFileLog.d(BJYVideoPlayerImpl.class, "setPlayRate : " + rate);
        if (rate < 0.5f || rate > 2) {
            return;
        }
        player.setSpeed(rate);
        playRate = rate;
        counter.setInterval((int) (1000 / rate));
    }

    @Override
    public void setPreferredDefinitions(Iterable<VideoDefinition> preferredDefinitions) {
        // Passed to the helper, which uses them when it picks a definition for the next item it
        // builds.
        dataSourceHelper.setPreferredDefinitions(preferredDefinitions);
    }

    @Override
    public void setUserInfo(String userId, String userName) {
        ReportLogger.getInstance().setUserInfo(userId, userName);
        reporter.setUserInfo(userId, userName);
        BJFileLog.d(BJYVideoPlayerImpl.class, "setUserInfo userName=" + userId + ", userIdentity=" + userName);
    }

    @Override
    public void setupLocalVideoWithDownloadModel(DownloadModel model) {
        BJLog.d("setupLocalVideoWithDownloadModel");
        BJFileLog.d(BJYVideoPlayerImpl.class,"setupLocalVideoWithDownloadModel " + model.toString());
        ReportLogger.getInstance().info("setupLocalVideoWithDownloadModel " + model.toString());
        resetPlayer();
        dataSourceHelper.makeLocalVideoItem(model);
        reporter.onVideoSet(dataSourceHelper.getVideoUri(), dataSourceHelper.makeVideoItem(model), model.definition, "", model.totalLength);
        reporter.reportable = false;//设置本地视频不上报
        loadDataSourceAndPlay();
    }

    @Override
    @Deprecated
    public void setupLocalVideoWithFilePath(String filePath) {
        BJLog.d("setupLocalVideoWithFilePath");
        BJFileLog.d(BJYVideoPlayerImpl.class,"setupLocalVideoWithFilePath " + filePath);
        ReportLogger.getInstance().info("setupLocalVideoWithFilePath" + filePath);
        // Empty paths and paths beginning with "http" fail with code -6 and missing files with -7,
        // both before the engine is reset.
        if (TextUtils.isEmpty(filePath) || filePath.startsWith("http")) {
            notifyError(-6, "invalid path:" + filePath); //无效路径错误
            return;
        }
        File file = new File(filePath);
        if (!file.exists()) {
            notifyError(-7, "file not exist:" + filePath);//文件不存在
            return;
        }
        resetPlayer();
        dataSourceHelper.makeLocalVideoItem(filePath);
        loadDataSourceAndPlay();
    }

    @Override
    public void setupOnlineVideoWithId(long videoId, String token) {
        BJLog.d("setupOnlineVideoWithId");
        BJFileLog.d(BJYVideoPlayerImpl.class,"play offset : " + playOffset);
        setupOnlineVideoWithId(Long.parseLong(String.valueOf(videoId)), token, "");
    }

    @Override
    public void setupOnlineVideoWithId(long videoId, String token, @Deprecated String partnerName) {
        BJFileLog.d(BJYVideoPlayerImpl.class,"setupOnlineVideoWithId videoId=" + videoId);
        ReportLogger.getInstance().info("setupOnlineVideoWithId videoId=" + videoId);
        resetPlayer();

        dataSourceHelper.setRuntimeVideoId(videoId);
        ReportLogger.getInstance().withVideoId(videoId + "").withSource("点播");
        this.token = token;
        this.extra = partnerName;
        loadVideoItem(videoId, token, partnerName);
    }

    @Override
    public void setupOnlineVideoWithVideoItem(VideoItem videoItem) {
        resetPlayer();
        dataSourceHelper.setVideoItem(videoItem);
        dataSourceHelper.makeOnlineVideoItem();
        reporter.onVideoSet(dataSourceHelper.getVideoUri(),
                videoItem,
                dataSourceHelper.getSelectedDefinition(),
                dataSourceHelper.getVideoCDN(),
                dataSourceHelper.getPlayItem() == null ? 0 : dataSourceHelper.getPlayItem().size);
        loadDataSourceAndPlay();
        BJFileLog.d(BJYVideoPlayerImpl.class,"setupOnlineVideoWithVideoItem videoItem: url=" + dataSourceHelper.getVideoUri());
    }

    @Override
    public void stop() {
        BJLog.d("stop");
        BJFileLog.d(BJYVideoPlayerImpl.class,"stop");
        player.stop();
        keepScreenOn(false);
    }

    @Override
    public void supportBackgroundAudio(boolean enabled) {
        backgroundAudio = enabled;
    }

    @Override
    public void supportLooping(boolean support) {
        BJLog.d("set support looping : " + support);
        BJFileLog.d(BJYVideoPlayerImpl.class, "set support looping : " + support);
        if (support != player.isLooping()) {
            player.setLooping(support);
        }
        this.looping = support;
    }

    @Override
    public void toggleSubtitleEngine(boolean enabled) {
        subtitleController.setEnabled(enabled);
    }

    public final void savePosition() {
        // Only positive video ids are saved, together with the current second and duration.
        if (breakPointMemory != null && getVideoInfo() != null && getVideoInfo().getVideoId() > 0) {
            breakPointMemory.savePosition(getVideoInfo().getVideoId(), getCurrentPosition(), getDuration());
        }
    }

    /**
     * Internal pause that skips saving the breakpoint; used by prepare with autoPlay off and by
     * onPause.
     */
    public final void pausePlayback() {
        BJLog.d("pause");
        BJFileLog.d(BJYVideoPlayerImpl.class,"pause");
        player.pause();
        keepScreenOn(false);
    }

    /**
     * Reapplies the stored looping flag and speed, called on the first STARTED status after a
     * reset.
     */
    public final void restorePlayerSettings() {
        player.setLooping(looping);
        player.setSpeed(playRate);
    }

    public final void resetPlayer() {
        // The pending seek is cleared even when there is no engine; pendingSettings is set only
        // when a reset actually happened.
        pendingPosition = -1;
        if (player == null) {
            return;
        }
        player.reset();
        pendingSettings = true;
    }

    /**
     * Counterpart of attachListeners; unhooking the engine callbacks before an engine is destroyed
     * keeps its late events out of this class.
     */
    public final void detachListeners() {
        counter.setListener(null);
        if (player != null) {
            player.setOnPlayerStatusChangeListener(null);
            player.setOnPlayerEventListener(null);
            player.setOnErrorEventListener(null);
        }
    }

    /**
     * Drops all public listeners and the token callback; the reporter's own listeners are left
     * alone.
     */
    public final void clearListeners() {
        tokenInvalidListener = null;
        errorListeners.clear();
        playingTimeListeners.clear();
        bufferedUpdateListeners.clear();
        bufferingListeners.clear();
        seekCompleteListeners.clear();
        statusListeners.clear();
    }

    /**
     * Feeds the helper to the engine and plays; play returns early when no VideoItem exists.
     * Subtitles and log configuration are then set up for the item.
     */
    public final void loadDataSourceAndPlay() {
        BJLog.d("loadDataSourceAndTryToPlay");
        player.setDataSource(dataSourceHelper);

        play();

        if (dataSourceHelper.getVideoItem() == null) {
            return;
        }
        List<SubtitleItem> subtitleItemList = dataSourceHelper.getVideoItem().subtitleItems;
        if (!Utils.isEmptyList(subtitleItemList)) {
            if (subtitleController == null) {
                subtitleController = new SubtitleController(this);
                subtitleController.setCubChangeListener(cubChangeListener);
            }
            // The first item flagged as default is selected; when none is flagged, no subtitle is
            // selected.
            for (SubtitleItem item : subtitleItemList) {
                if (item.isDefault) {
                    subtitleController.selectSubtitle(item.url);
                    break;
                }
            }
        }

        // Offline playback reuses the log URL and level that onVideoItemLoaded cached in the MMKV
        // store.
        if (!dataSourceHelper.isOnlineVideo()) {//离线播放，使用阿里云日志
            ReportLogger.getInstance().setAliLog(aliLogStore.decodeString("ali_log_url"), aliLogStore.decodeInt("ali_log_level"));
        } else {
            PBSDKReportModel model = new PBSDKReportModel(context);
            model.sdkName = "点播";
            model.sdkVersion = "2.6.11";
            model.appBuildVersion = "release-" + model.appVersion;
            model.partnerId = String.valueOf(dataSourceHelper.getVideoItem().videoInfo.partnerId);
            model.videoId = String.valueOf(dataSourceHelper.getVideoItem().videoId);
        }
    }

    @Override
    public void play(int pos) {
        BJLog.d("play offset : " + pos);
        BJFileLog.d(BJYVideoPlayerImpl.class,"play offset : " + pos);
        if (dataSourceHelper.getVideoItem() == null) {
            BJLog.e("videoItem == null. 视频未初始化");
            BJFileLog.d(BJYVideoPlayerImpl.class,"videoItem == null. 视频未初始化");
            return;
        }
        savePosition();
        playOffset = pos;
        switch (getPlayerStatus()) {
            // A prepared engine starts at the offset and, for a positive offset, also seeks there;
            // a running engine only seeks; any other state starts with the offset in milliseconds.
            case STATE_PREPARED:
                BJLog.d("STATE_PREPARED start : " + pos);
                player.start(pos * 1000);
                if (pos > 0) {
                    seek(pos);
                }
                break;

            case STATE_STARTED:
                BJLog.d("STATE_STARTED start : " + pos);
                seek(pos);
                break;

            default:
                BJLog.d("default start : " + pos);
                player.start(pos * 1000);
                break;
        }

        // Keeps the screen on after every play path, including a plain seek, so a bound view is
        // required.
        keepScreenOn(true);
    }

    public final void initPlayer(Context context, PlayerType playerType) {
        // The BJYPlayer engine is used only when it is requested and the native library flag is
        // set; every other case gets the Ijk engine. A new reporter is created and attached to
        // that engine.
        this.context = context;
        if (playerType == PlayerType.BJYPlayer && BJYMediaPlayerConstants.MultiPlayerConfig.isLoadSo) {
            player = new BjyPlayerAdapter(context);
        } else {
            player = new IjkPlayerAdapter();
        }
        attachListeners();

        reporter = new PlayerReporter();
        reporter.attachPlayer(player);
    }

    public final void loadVideoItem(long videoId, String token, String partnerName) {
        BJLog.d("load video item");
        BJFileLog.d(BJYVideoPlayerImpl.class,"loadVideoItem videoId" + videoId);
        // Each call disposes the previous subscription before replacing it. Results are
        // delivered on the main thread.
        LPRxUtils.dispose(subscription);
        subscription = roomDataLoader
                .getVideoInfo(videoId, token, partnerName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onVideoItemLoaded, e -> onLoadError(videoId, partnerName, e));
    }

    public final void attachListeners() {
        // Wires the counter and the three engine callbacks to this class; the engine part is
        // skipped when no engine exists.
        counter.setListener(counterListener);
        if (player != null) {
            player.setOnPlayerStatusChangeListener(statusListener);
            player.setOnPlayerEventListener(playerEventListener);
            player.setOnErrorEventListener(errorListener);
        }
    }

    public final void reportVideoLoad(VideoItem item) {
        // Sends a load report only when the item carries a partner config, posting to its report
        // base URL with "/sdkreport" appended.
        PBSDKReportModel model = new PBSDKReportModel(context);
        model.sdkName = "BJVideoPlayerCore";
        model.sdkVersion = "2.6.11";
        model.appBuildVersion = "release-" + model.appVersion;
        model.partnerId = String.valueOf(item.videoInfo.partnerId);
        model.videoId = String.valueOf(item.videoId);
        if (item.partnerConfig != null) {
            ReportSender.getInstance().send(item.partnerConfig.reportSDKUrl + "/sdkreport", model, false);
        }
    }

    public final void notifyError(int code, String msg) {
        // Each listener gets its own PlayerError with the same code and message.
        for (OnPlayerErrorListener listener : errorListeners) {
            listener.onError(new PlayerError(code, msg));
        }
    }

    public final String errorMessage(int innerCode) {
        // Maps engine failure codes to user-facing text; unlisted codes give an empty string.
        switch (innerCode) {
            case -10000:
                return "播放器内部错误";
            case 10080:
            case 10081:
                return "播放错误";
            case 10087:
                return "视频文件错误";
            case 10088:
                return "网络错误";
            default:
                return "";
        }
    }

    public final void keepScreenOn(boolean keepScreenOn) {
        // Throws IllegalStateException when no view is bound; when the view's context is not an
        // Activity, nothing changes.
        if (playerView == null)
            throw new IllegalStateException("playerView is null, call bindPlayerView first!");
        if (playerView.getContext() instanceof Activity) {
            Activity activity = (Activity) playerView.getContext();
            if (keepScreenOn) {
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            } else {
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        }
    }

    public final void switchPlayer(PlayerType playerType) {
        // Old callbacks are detached before the engine is destroyed, then the new engine is built
        // with the same rule as initPlayer and attached to the view. Requires a bound view.
        detachListeners();
        if (player != null) {
            player.stop();
            player.destroy();
            player = null;
        }

        if (playerType == PlayerType.BJYPlayer && BJYMediaPlayerConstants.MultiPlayerConfig.isLoadSo) {
            player = new BjyPlayerAdapter(context);
        } else {
            player = new IjkPlayerAdapter();
        }
        attachListeners();
        playerView.setVideoPlayer(player);
        playerView.setRenderType(0, true);
    }

    /**
     * Runs on the main thread: stores the item, builds the online source, merges partner config,
     * and pushes the log URL and level to the logger while caching them in MMKV for later offline
     * use. It then reports and starts playback.
     */
    private void onVideoItemLoaded(VideoItem videoItem) throws Exception {
        dataSourceHelper.setVideoItem(videoItem);
        dataSourceHelper.makeOnlineVideoItem();
        if (videoItem.partnerConfig != null) {
            videoItem.partnerConfig.mergeConfig();
            ReportLogger.getInstance().setAliLog(videoItem.partnerConfig.getStringConfig("ali_log_url"), videoItem.partnerConfig.getIntConfig("ali_log_level"));
            aliLogStore.encode("ali_log_url", videoItem.partnerConfig.getStringConfig("ali_log_url"));
            aliLogStore.encode("ali_log_level", videoItem.partnerConfig.getIntConfig("ali_log_level"));
        }
        BJLog.d("load video success " + dataSourceHelper.getVideoUri());
        BJFileLog.d(BJYVideoPlayerImpl.class,"load video success " + dataSourceHelper.getVideoUri());
        reporter.onVideoSet(dataSourceHelper.getVideoUri(),
                videoItem,
                dataSourceHelper.getSelectedDefinition(),
                dataSourceHelper.getVideoCDN(),
                dataSourceHelper.getPlayItem() == null ? 0 : dataSourceHelper.getPlayItem().size);
        ReportLogger.getInstance().info("加载完成，准备播放 url=" + dataSourceHelper.getVideoUri());
        reportVideoLoad(videoItem);

        loadDataSourceAndPlay();
    }

    private void onLoadError(long videoId, String partnerName, Throwable e) throws Exception {
        // Codes 5101 to 5103 go to the token listener when one is set; it receives a callback that
        // reloads the same video with a new token. Without that listener, and for all other codes,
        // the error goes to the error listeners.
        BJLog.d("load video item fail: " + e.getMessage());
        BJFileLog.e(BJYVideoPlayerImpl.class,"load video item fail: " + e.getMessage());
        ReportLogger.getInstance().error("load video item fail: " + e.getMessage());
        LPError error = PBUtils.convertException(e);
        if (error.getCode() >= 5101 && error.getCode() <= 5103) {
            if (tokenInvalidListener == null) {
                notifyError(error.getCode(), error.getMessage());
            } else {
                tokenInvalidListener.onTokenInvalid(dataSourceHelper.getRuntimeVideoInfo().getVideoId(), token -> retryLoadVideoItem(videoId, partnerName, token));
            }
        } else {
            notifyError(error.getCode(), error.getMessage());
        }
    }

    private void retryLoadVideoItem(long videoId, String partnerName, String token) {
        // Reloads with the new token; the stored token field is left unchanged.
        loadVideoItem(videoId, token, partnerName);
    }
}
