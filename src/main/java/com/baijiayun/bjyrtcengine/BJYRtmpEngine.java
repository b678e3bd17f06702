/*
 * Keeps one lazily created instance holding a single paused flag. stopOrRestartAvStream sets the
 * flag and runs the callback at once on the calling thread.
 */
package com.baijiayun.bjyrtcengine;

import android.content.Context;

/**
 * The RTMP side of a room's audio and video, one per process: it can be paused, as during a phone
 * call, and resumed.
 */
public class BJYRtmpEngine {
    private static BJYRtmpEngine instance;
    private boolean mStopped;

    /**
     * Synchronized, so threads racing on first use get the same instance; the context is not
     * stored.
     */
    public static synchronized BJYRtmpEngine getInstance(Context context) {
        if (instance == null) {
            instance = new BJYRtmpEngine();
        }
        return instance;
    }

    /** Pauses (stop true) or resumes the streams, then runs onDone when given. */
    public void stopOrRestartAvStream(boolean stop, Runnable onDone) {
        mStopped = stop;
        if (onDone != null) {
            onDone.run();
        }
    }

    public boolean isStopped() {
        return mStopped;
    }
}
