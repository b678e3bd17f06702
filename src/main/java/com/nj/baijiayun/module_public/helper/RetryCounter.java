/*
 * Counts attempts in a static field shared by all callers. The threshold is reached at three or
 * more.
 */
package com.nj.baijiayun.module_public.helper;

public class RetryCounter {
    static int count;
    public static void reset() {
        count = 0;
    }
    public static void increment() {
        count++;
    }

    public static boolean isThresholdReached() {
        return count >= 3;
    }
}
