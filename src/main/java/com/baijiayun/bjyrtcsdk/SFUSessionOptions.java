/*
 * An immutable set of thresholds, fixed in the constructor and only read afterwards. No ranges are
 * checked.
 */
package com.baijiayun.bjyrtcsdk;

/**
 * Freeze thresholds of a media-server session: loss rates in percent, the least frame rate and the
 * number of stats samples a check needs.
 */
public class SFUSessionOptions {
    /**
     * A percent value, e.g. 10 when a tenth of the packets are lost.
     */
    private final int mVideoLossRate;
    private final int mAudioLossRate;
    private final int mSubFrameRate;
    private final int mWin;

    public SFUSessionOptions(int videoLossRate, int audioLossRate, int subFrameRate, int win) {
        mVideoLossRate = videoLossRate;
        mAudioLossRate = audioLossRate;
        mSubFrameRate = subFrameRate;
        mWin = win;
    }

    public int getVideoLossRate() {
        return mVideoLossRate;
    }

    public int getmAudioLossRate() {
        return mAudioLossRate;
    }

    public int getSubFrameRate() {
        return mSubFrameRate;
    }

    public int getWin() {
        return mWin;
    }
}
