/*
 * Keeps mutable per-peer flags, all false at creation, plus a fixed uid that subclasses can read.
 * Nothing here resets the fired flags, so a caller that wants an event reported again must set
 * them back to false.
 */
package com.baijiayun.bjyrtcengine.Defines;

/**
 * One user in an engine's room: whether its audio and video are up, and which once-only events
 * were reported for it.
 */
public class BRTCPeer {
    protected final int mUid;
    private boolean mAudioAttach;
    private boolean mVideoAttach;
    private boolean mHasFiredPublishResult;
    private boolean mHasFiredAudioAvailable;

    public BRTCPeer(int uid) {
        mUid = uid;
    }

    public boolean isAudioAttach() {
        return mAudioAttach;
    }

    public void setAudioAttach(boolean attach) {
        mAudioAttach = attach;
    }

    public boolean isVideoAttach() {
        return mVideoAttach;
    }

    public void setVideoAttach(boolean attach) {
        mVideoAttach = attach;
    }

    public boolean hasFiredPublishResult() {
        return mHasFiredPublishResult;
    }

    public void setHasFiredPublishResult(boolean fired) {
        mHasFiredPublishResult = fired;
    }

    public void setHasFiredAudioAvailable(boolean fired) {
        mHasFiredAudioAvailable = fired;
    }
}
