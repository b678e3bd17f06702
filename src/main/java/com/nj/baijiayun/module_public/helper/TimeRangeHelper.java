/*
 * Compares the two days as formatted strings. Equal days give "yyyy-MM-dd HH:mm-HH:mm"; otherwise
 * the end also carries its date, as "yyyy-MM-dd HH:mm".
 */
package com.nj.baijiayun.module_public.helper;

import com.nj.baijiayun.module_common.utils.DateUtils;

/**
 * Writes a lesson's time span (seconds): the start's date and time, then the end's time, with the
 * end's date too when it falls on another day.
 */
public class TimeRangeHelper {
    public static String formatTimeRange(long start, long end) {
        String endPattern = DateUtils.format(start, "yyyy-MM-dd").equals(DateUtils.format(end, "yyyy-MM-dd"))
                ? "HH:mm" : "yyyy-MM-dd HH:mm";
        return DateUtils.format(start, "yyyy-MM-dd HH:mm") + "-" + DateUtils.format(end, endPattern);
    }
}
