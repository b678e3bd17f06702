/*
 * Gives server-aligned time. syncTime stores the difference between a server timestamp and
 * SystemClock.elapsedRealtime. Later reads add that offset to elapsedRealtime, so changes to the
 * device clock don't affect them. Before the first sync, reads fall back to
 * System.currentTimeMillis.
 */
package com.nj.baijiayun.module_public.helper;

import android.os.SystemClock;

import com.nj.baijiayun.basic.activity.ActivityStack;

public class ServerClock {
    private static ServerClock instance;

    private long offsetMillis;
    private boolean synced;

    private ServerClock() {
    }

    public static ServerClock getInstance() {
        if (instance == null) {
            synchronized (ActivityStack.class) {
                if (instance == null) {
                    instance = new ServerClock();
                }
            }
        }
        return instance;
    }

    public synchronized long getTimeMillis() {
        // For example, syncing 1,000,000 at elapsed 400 stores an offset of 999,600. A read 100 ms
        // later then returns 1,000,100.
        return synced ? (SystemClock.elapsedRealtime() + offsetMillis) : System.currentTimeMillis();
    }

    public synchronized long getTimeSeconds() {
        return getTimeMillis() / 1000;
    }

    public synchronized long syncTime(long timeMillis) {
        // Each sync replaces the offset outright; there is no averaging between syncs.
        offsetMillis = timeMillis - SystemClock.elapsedRealtime();
        synced = true;
        return timeMillis;
    }

}
