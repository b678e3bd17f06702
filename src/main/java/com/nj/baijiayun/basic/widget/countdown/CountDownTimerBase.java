/*
 * The deadline is fixed from SystemClock.elapsedRealtime() when a run starts, and each tick
 * recomputes the time left from it, so late callbacks do not add up to drift. All scheduling goes
 * through one main-looper Handler and one Runnable, which is what lets cancel remove the pending
 * tick.
 */
package com.nj.baijiayun.basic.widget.countdown;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * A countdown on the main thread: {@link #onTick} at once and then every interval, {@link #onFinish}
 * when the time is up. It can be started again, with a new length, at any time.
 */
public abstract class CountDownTimerBase {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = this::tick;
    private long millisInFuture;
    private long countDownInterval;
    private long stopAt;

    public CountDownTimerBase(long millisInFuture, long countDownInterval) {
        this.millisInFuture = millisInFuture;
        this.countDownInterval = countDownInterval;
    }

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();

    public void start() {
        start(millisInFuture, countDownInterval);
    }

    public void start(long millisInFuture, long countDownInterval) {
        // Removes a pending tick left by an earlier run, so two runs never interleave.
        cancel();
        this.millisInFuture = millisInFuture;
        this.countDownInterval = countDownInterval;
        stopAt = SystemClock.elapsedRealtime() + millisInFuture;
        // The first tick runs within this call, before start returns. A length of zero or less
        // calls onFinish right away.
        tick();
    }

    public void cancel() {
        handler.removeCallbacks(tick);
    }

    private void tick() {
        long left = stopAt - SystemClock.elapsedRealtime();
        if (left <= 0) {
            onFinish();
            return;
        }
        onTick(left);
        // Capping the delay at the time left makes the last wait end on the deadline: 2500 ms at a
        // 1000 ms interval ticks at 2500, 1500 and 500 left, then finishes.
        handler.postDelayed(tick, Math.min(left, countDownInterval));
    }
}
