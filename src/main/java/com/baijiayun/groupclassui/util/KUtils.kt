package com.baijiayun.groupclassui.util

import com.baijiayun.liveuibase.utils.BaseUIUtils

/** Seconds as "hh:mm:ss". */
fun convertTime(seconds: Long): String = BaseUIUtils.formatTimeByLong(seconds)
