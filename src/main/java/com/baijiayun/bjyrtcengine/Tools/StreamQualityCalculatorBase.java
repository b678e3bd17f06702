/*
 * Holds thresholds and switches for subclasses. Callers register one event receiver, may set new
 * thresholds, turn checking on and say which media are attached. Subclasses then take statistics
 * and report freezes to the receiver.
 */
package com.baijiayun.bjyrtcengine.Tools;

import com.baijiayun.bjyrtcengine.BJYRtcEventObserver;
import com.baijiayun.bjyrtcengine.Defines.BJYRtcCommon;

/**
 * Judges from an engine's statistics whether a stream is frozen, against thresholds: the least
 * frame rate, loss rates in percent, and the number of samples a judgement takes (the window).
 * Statistics count only while checking is on.
 */
public abstract class StreamQualityCalculatorBase {

    public interface StreamQualityEvent {
        void onRemoteFrameFreeze(String playId);

        void onRemoteReportFreeze(String playId);

        void onUploadFreeze();

        void onDownLoadFreeze();
    }

    protected StreamQualityEvent mEvent;
    protected int mFps = 5;
    protected int mVideoLossRate = 20;
    protected int mAudioLossRate = 30;
    protected int mWin = 6;
    protected boolean mCheck;
    protected boolean mVideoAttached;
    protected boolean mAudioAttached;

    public void addStreamQualityEvent(StreamQualityEvent event) {
        // Only one receiver is kept: a second call replaces the first, and null leaves findings
        // unreported.
        mEvent = event;
    }

    public void setConfigurations(int fps, int videoLossRate, int audioLossRate, int win) {
        mFps = fps;
        mVideoLossRate = videoLossRate;
        mAudioLossRate = audioLossRate;
        // No range check is made; a window of 1 or less makes the local calculator judge on every
        // sample.
        mWin = win;
    }

    public void toggleCheck(boolean check) {
        // Turning checking off keeps any samples already collected; only reset clears them.
        mCheck = check;
    }

    /** Tells which media the stream carries, which decides the rules that apply. */
    public void startCheck(boolean videoAttached, boolean audioAttached) {
        mVideoAttached = videoAttached;
        mAudioAttached = audioAttached;
    }

    public abstract void reset();

    public abstract void addLocalStats(BJYRtcEventObserver.LocalStreamStats stats, BJYRtcCommon.BJYEngineType engineType, boolean isSubStream);

    public abstract void addRemoteStats(BJYRtcEventObserver.RemoteStreamStats stats, boolean videoAttached, boolean audioAttached,
                                        BJYRtcCommon.BJYEngineType engineType, boolean isSubStream, boolean isScreen);
}
