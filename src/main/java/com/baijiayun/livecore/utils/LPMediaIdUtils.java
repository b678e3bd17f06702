/*
 * Derives an extra-stream id by appending "_1" to the user id: "u7" becomes "u7_1", and a null id
 * becomes "null_1" through string concatenation.
 */
package com.baijiayun.livecore.utils;

/**
 * Ids of a user's extra streams: the user's id with a suffix, so that a user's streams all start
 * with the user's id.
 */
public class LPMediaIdUtils {
    private static final String EXTRA_STREAM_SUFFIX = "_1";

    public static String transferMediaId(String userId) {
        return userId + EXTRA_STREAM_SUFFIX;
    }
}
