/*
 * Posts the current time under one key, so each refresh carries a new value for listeners on that
 * key.
 */
package com.nj.baijiayun.module_public.helper;

import com.nj.baijiayun.basic.utils.LiveDataBus;

/**
 * Tells the screens that show cached app data that the cache has changed.
 */
public class AppCacheHelper {
    public static final String KEY_CACHE_REFRESHED = "app_cache_refreshed";

    public static void refresh() {
        LiveDataBus.get().with(KEY_CACHE_REFRESHED).postValue(System.currentTimeMillis());
    }
}
