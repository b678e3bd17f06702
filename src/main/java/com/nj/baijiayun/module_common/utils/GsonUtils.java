/*
 * Gson is thread-safe, so one default-configured instance is shared by all callers.
 */
package com.nj.baijiayun.module_common.utils;

import com.google.gson.Gson;

/**
 * The one Gson the app parses and writes JSON with.
 */
public class GsonUtils {
    private static final Gson GSON = new Gson();

    public static Gson getGson() {
        return GSON;
    }
}
