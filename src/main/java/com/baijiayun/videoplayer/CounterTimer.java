/*
 * Drives a repeating tick from player event codes. -99018, which IjkPlayerAdapter sends once
 * prepared, starts the tick; -99016 on completion or the error codes -88011 and -88019 stop it.
 * Ticks are posted to a Handler on the main looper, so the listener always runs on the main
 * thread, and the first tick comes a full interval after preparation.
 */
package com.baijiayun.videoplayer;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.baijiayun.videoplayer.event.OnCounterListener;

/**
 * Ticks its listener on the main thread every interval from the player's preparation until the
 * video completes or fails.
 */
public class CounterTimer {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = this::tick;
    private int interval;
    private OnCounterListener listener;
    /**
     * This guards against posting a second tick chain when the prepared event arrives twice.
     */
    private boolean running;

    public CounterTimer(int interval) {
        this.interval = interval;
    }

    public void setListener(OnCounterListener listener) {
        this.listener = listener;
        // Removing the listener stops ticking; setting one again does not restart ticking until
        // the next prepared event.
        if (listener == null) {
            stop();
        }
    }

    public void setInterval(int interval) {
        // A new interval takes effect from the next scheduled tick; a tick already posted keeps
        // its old delay.
        this.interval = interval;
    }

    public void onEvent(int eventCode, Bundle bundle) {
        switch (eventCode) {
            case -99018:
                // Without a listener at prepare time, nothing starts.
                if (!running && listener != null) {
                    running = true;
                    handler.postDelayed(tick, interval);
                }
                break;
            case -99016:
            case -88011:
            case -88019:
                stop();
                break;
            default:
                break;
        }
    }

    private void tick() {
        // Both are checked again on each tick, which ends the chain if a stop or listener removal
        // happened after the tick was posted.
        if (!running || listener == null) {
            return;
        }
        listener.onCounterUpdated();
        handler.postDelayed(tick, interval);
    }

    private void stop() {
        running = false;
        handler.removeCallbacks(tick);
    }
}
