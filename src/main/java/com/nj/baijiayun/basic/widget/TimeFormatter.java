/*
 * Formats a duration as zero-padded hours, minutes and seconds, and drops any fraction of a
 * second.
 */
package com.nj.baijiayun.basic.widget;

import java.util.Locale;

/**
 * Writes a length of time given in milliseconds.
 */
public class TimeFormatter {

    /** "HH:mm:ss", the hours running past 24. */
    public static String format(long millis) {
        long seconds = millis / 1000;
        // Example: 3,723,000 ms is 3723 s, which gives 01:02:03, and 90,000,000 ms gives 25:00:00.
        return String.format(Locale.ROOT, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    /** "HH时mm分ss秒", for the part of a time left after its whole days. */
    public static String formatTime(long millis) {
        long seconds = millis / 1000;
        return String.format(Locale.ROOT, "%02d时%02d分%02d秒", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }
}
