package com.baijiayun.liveuibase.utils;

import java.util.Locale;

public class BaseUIUtils {
    /** Seconds as "hh:mm:ss", e.g. 3725 as "01:02:05". */
    public static String formatTimeByLong(long seconds) {
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }
}
