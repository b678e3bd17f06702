/*
 * A static map from each key to the time of its last accepted action, measured on the monotonic
 * elapsed-realtime clock.
 */
package com.nj.baijiayun.basic.utils;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

/**
 * Tells a repeated action from a deliberate one: an action under a key is "fast" when it comes
 * within half a second of the last one under that key that went through.
 */
public class FastClickUtils {
    private static final long MIN_INTERVAL_MS = 500;
    private static final Map<String, Long> lastTimes = new HashMap<>();

    public static synchronized boolean isFastClick(String key) {
        long now = SystemClock.elapsedRealtime();
        Long last = lastTimes.get(key);
        // A fast action does not update the time. With actions at 1000, 1300 and 1600 ms, only
        // 1300 is fast, since 1600 is 600 ms after 1000.
        if (last != null && now - last < MIN_INTERVAL_MS) {
            return true;
        }
        lastTimes.put(key, now);
        return false;
    }

    /** A tap of any view, under one key for all. */
    public static boolean isFastClick() {
        return isFastClick("click");
    }

    /** Forgets every action, as a new start of the app does. */
    public static synchronized void clear() {
        lastTimes.clear();
    }
}
