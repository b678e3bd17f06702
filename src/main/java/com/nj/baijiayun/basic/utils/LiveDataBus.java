/*
 * One shared map from name to channel, each channel made the first time it is asked for.
 */
package com.nj.baijiayun.basic.utils;

import androidx.lifecycle.MutableLiveData;

import java.util.HashMap;
import java.util.Map;

/**
 * Named channels that any part of the app can post to and observe.
 */
public class LiveDataBus {
    private static final LiveDataBus INSTANCE = new LiveDataBus();
    private final Map<String, MutableLiveData<Object>> channels = new HashMap<>();

    public static LiveDataBus get() {
        return INSTANCE;
    }

    public synchronized MutableLiveData<Object> with(String key) {
        // Every caller with the same key gets the same object, so posts and observers meet. A new
        // observer is handed the last value posted.
        return channels.computeIfAbsent(key, k -> new MutableLiveData<>());
    }
}
