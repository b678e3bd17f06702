/*
 * Makes a new SimpleDateFormat on each call because that class is not thread-safe. Seconds are
 * multiplied by 1000 and shown in the default time zone.
 */
package com.nj.baijiayun.module_common.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats the server's times, which are in seconds.
 */
public class DateUtils {

    public static String format(long timeSeconds, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(timeSeconds * 1000));
    }
}
