/*
 * Collects local stats in a list until mWin are held, then sums frame rates and loss rates. Each
 * sum is compared with its threshold times the sample count, which equals comparing averages
 * without integer division.
 */
package com.baijiayun.bjyrtcengine.Tools;

import com.baijiayun.bjyrtcengine.BJYRtcEventObserver;
import com.baijiayun.bjyrtcengine.Defines.BJYRtcCommon;

import java.util.ArrayList;
import java.util.List;

/**
 * Judges the local user's main stream over windows of mWin samples. Upload is frozen when the
 * average sent frame rate is below mFps while video is sent, or the average upload loss reaches
 * the video loss rate (the audio one when no video is sent); download is frozen when the average
 * download loss reaches the video loss rate. A judged window starts afresh.
 */
public class StreamQualityLocalCalculator extends StreamQualityCalculatorBase {
    private final List<BJYRtcEventObserver.LocalStreamStats> mWindow = new ArrayList<>();

    @Override
    public synchronized void reset() {
        mWindow.clear();
    }

    @Override
    public synchronized void addLocalStats(BJYRtcEventObserver.LocalStreamStats stats, BJYRtcCommon.BJYEngineType engineType, boolean isSubStream) {
        // Samples arriving while checking is off, or from a sub stream, never enter the window.
        if (!mCheck || isSubStream) {
            return;
        }
        mWindow.add(stats);
        // With the default window of 6, the first five samples return here and the sixth triggers
        // a judgement.
        if (mWindow.size() < mWin) {
            return;
        }
        int fps = 0;
        int upLoss = 0;
        int downLoss = 0;
        for (BJYRtcEventObserver.LocalStreamStats s : mWindow) {
            fps += s.fpsSent;
            upLoss += s.uploadLossRate;
            downLoss += s.downloadLossRate;
        }
        int n = mWindow.size();
        // Cleared before the receiver check, so a window judged with no receiver is dropped rather
        // than kept.
        mWindow.clear();
        if (mEvent == null) {
            return;
        }
        // Example with defaults and video on: frame rates 4, 5, 5, 4, 5, 4 sum to 27, below 5
        // times 6 = 30, so upload is frozen even with no loss.
        boolean lowFps = mVideoAttached && fps < mFps * n;
        // Audio only: upload losses summing to 180 reach 30 times 6 and count as an upload freeze.
        if (lowFps || upLoss >= (mVideoAttached ? mVideoLossRate : mAudioLossRate) * n) {
            mEvent.onUploadFreeze();
        }
        // Download is judged against the video loss rate even when no video is sent.
        if (downLoss >= mVideoLossRate * n) {
            mEvent.onDownLoadFreeze();
        }
    }

    /** A local calculator takes the local stream's statistics only. */
    @Override
    public void addRemoteStats(BJYRtcEventObserver.RemoteStreamStats stats, boolean videoAttached, boolean audioAttached,
                               BJYRtcCommon.BJYEngineType engineType, boolean isSubStream, boolean isScreen) {
    }
}
