/*
 * Small helpers for the player: time text, empty-list checks, and header encoding handed to
 * PBUtils.
 */
package com.baijiayun.videoplayer.util;

import com.baijiayun.playback.util.PBUtils;

import java.util.List;

public class Utils {
    public static String encodeHeadInfo(String value) {
        return PBUtils.encodeHeadInfo(value);
    }

    /** A time in seconds as "mm:ss", or "h:mm:ss" from an hour on. */
    public static String formatDuration(int seconds) {
        // For 3725 s: h 1, m 2, s 5, giving "1:02:05"; 125 s gives "02:05".
        int h = seconds / 3600, m = seconds % 3600 / 60, s = seconds % 60;
        return h > 0 ? String.format("%d:%02d:%02d", h, m, s) : String.format("%02d:%02d", m, s);
    }

    public static String formatDurationMs(long ms) {
        // Drops the part under a second: 1999 ms shows as "00:01".
        return formatDuration((int) (ms / 1000));
    }

    public static boolean isEmptyList(List<?> list) {
        return list == null || list.isEmpty();
    }
}
