/*
 * Holds one shared Gson instance, which is also used directly on JsonElements, and a shortcut that
 * parses a JSON string into a class.
 */
package com.baijiayun.playback.util;

import com.google.gson.Gson;

public class PBJsonUtils {
    public static final Gson gson = new Gson();

    public static <T> T parseString(String json, Class<T> type) {
        return gson.fromJson(json, type);
    }
}
