/*
 * Process-wide map that JS writes values into by key; a later put with the same key replaces the
 * earlier value. The map is synchronized, so iterating it needs the map's own lock.
 */
package com.nj.baijiyun.rnroot.bridge;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Values JS stores on the native side for the life of the process.
 */
public class RnInfoStore {
    private static final RnInfoStore INSTANCE = new RnInfoStore();
    private final Map<String, Object> infoMap = Collections.synchronizedMap(new HashMap<>());

    public static RnInfoStore getInstance() {
        return INSTANCE;
    }

    /** The live, synchronized map. */
    public Map<String, Object> getInfoMap() {
        return infoMap;
    }

    public void putInfo(String key, String info) {
        infoMap.put(key, info);
    }
}
