/*
 * Adds a getter for the inherited uid and one more once-only flag, for the first video frame,
 * which starts false and changes only through its setter.
 */
package com.baijiayun.bjyrtcengine.Defines;

/**
 * One user in a TRTC room: a peer that also tells its uid and whether its first video frame was
 * reported.
 */
public class TencentPeer extends BRTCPeer {
    private boolean mHasFiredFirstVideoFrame;

    public TencentPeer(int uid) {
        super(uid);
    }

    public int getUid() {
        return mUid;
    }

    public boolean hasFiredFirstVideoFrame() {
        return mHasFiredFirstVideoFrame;
    }

    public void setmHasFiredFirstVideoFrame(boolean fired) {
        mHasFiredFirstVideoFrame = fired;
    }
}
