package com.baijiayun.groupclassui.util

/** Seconds as "hh:mm:ss", e.g. 3725 as "01:02:05". */
fun convertTime(seconds: Long): String =
        String.format(java.util.Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60)
