package com.baijiayun.videoplayer.util;

import com.baijiayun.playback.util.PBUtils;

import java.util.List;

public class Utils {
    public static String encodeHeadInfo(String value) {
        return PBUtils.encodeHeadInfo(value);
    }

    public static boolean isEmptyList(List<?> list) {
        return list == null || list.isEmpty();
    }
}
