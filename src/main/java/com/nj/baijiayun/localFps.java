/*
 * The frame callback re-posts itself from doFrame until five one-second windows have been logged,
 * after which the instance is no longer scheduled.
 */
package com.nj.baijiayun;

import android.util.Log;
import android.view.Choreographer;

/**
 * Counts the frames the main thread draws while the app starts up, and logs the rate once a
 * second for its first seconds.
 */
public class localFps implements Choreographer.FrameCallback {
    private static final long SECOND_NANOS = 1_000_000_000L;
    private static final int SECONDS_MEASURED = 5;
    private long windowStart;
    private int frames;
    private int seconds;

    /** Must be called on a thread with a Looper, the main thread in practice. */
    public static void start() {
        Choreographer.getInstance().postFrameCallback(new localFps());
    }

    @Override
    public void doFrame(long frameTimeNanos) {
        if (windowStart == 0) {
            windowStart = frameTimeNanos;
        }
        frames++;
        if (frameTimeNanos - windowStart >= SECOND_NANOS) {
            // Computes frames times one second over the window's length in long arithmetic,
            // truncated down: 60 frames over 1,000,000,000 ns logs 60. The first window's count
            // includes the frame at its start, which later windows do not count.
            Log.d("localFps", "fps:" + frames * SECOND_NANOS / (frameTimeNanos - windowStart));
            windowStart = frameTimeNanos;
            frames = 0;
            seconds++;
        }
        if (seconds < SECONDS_MEASURED) {
            Choreographer.getInstance().postFrameCallback(this);
        }
    }
}
