/*
 * Reports arrive through addStats, which files each one in the video or audio window under the
 * object's lock and trims that window. It then calls the subclass's statsUpdated outside the lock.
 * Subclasses read the windows, run their tests and tell mEvents when they find a freeze;
 * calcLostRate gives them a loss percentage to test against.
 */
package com.baijiayun.bjyrtcsdk.Stream;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Keeps the last mWin WebRTC stats reports of a stream, one window for video and one for audio,
 * for a subclass's freeze checks, which report to the events listener.
 */
public abstract class StreamQualityBase {

    public interface StreamQualityEvents {
        void onVideoFreeze(String userId, String mediaServerName);
    }

    /**
     * Oldest first. Both lists are only changed while holding this, so a subclass reading them
     * should hold the same lock.
     */
    protected final List<Map<String, String>> mStatsContainerVideo = new ArrayList<>();
    protected final List<Map<String, String>> mStatsContainerAudio = new ArrayList<>();
    /**
     * Protected, so a subclass may change the window size.
     */
    protected int mWin = 6;
    protected boolean mCheck = true;
    protected StreamQualityEvents mEvents;

    public void setStreamQualityEvents(StreamQualityEvents events) {
        mEvents = events;
    }

    /**
     * Adds one stats report; the oldest falls out once the window holds mWin.
     */
    public void addStats(Map<String, String> report, boolean isVideo, boolean isRemote) {
        synchronized (this) {
            List<Map<String, String>> container = isVideo ? mStatsContainerVideo : mStatsContainerAudio;
            container.add(report);
            // A while rather than a single remove, so a window left over-full after mWin shrinks
            // is trimmed at once.
            while (container.size() > mWin) {
                container.remove(0);
            }
        }
        // Called after the lock is released, so a slow check does not hold up other addStats
        // calls.
        statsUpdated(isVideo, isRemote);
    }

    /**
     * Percent of packets lost of all sent or lost, or -1 when there were none; video and audio
     * count alike.
     */
    protected double calcLostRate(int packets, int packetsLost, boolean isVideo) {
        int total = packets + packetsLost;
        // E.g. 95 received and 5 lost gives 5 * 100.0 / 100 = 5.0. Zero of both gives -1.
        if (total <= 0) {
            return -1;
        }
        return packetsLost * 100.0 / total;
    }

    public abstract void addDefaultCheckParams(StreamParams streamParams);

    public abstract void reset();

    public abstract void startCheck();

    protected abstract void statsUpdated(boolean isVideo, boolean isRemote);

    public abstract void changeCheckStatus(StreamParams streamParams);

    public abstract void changeCheckStatus(boolean enable);
}
