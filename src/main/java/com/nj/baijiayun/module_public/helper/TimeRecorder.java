/*
 * Stores the current wall-clock time in milliseconds in a static field.
 */
package com.nj.baijiayun.module_public.helper;

public class TimeRecorder {
    private static long lastTime;

    public static void recordTime() {
        lastTime = System.currentTimeMillis();
    }
}
