// Stand-in for React Native; React Native is a host engine not rebuilt here.
package com.facebook.react.bridge;

import android.os.Bundle;

import java.util.Iterator;
import java.util.Map;

/**
 * Builds maps for JS and turns JS maps into Bundles.
 */
public class Arguments {

    public static WritableMap createMap() {
        return new MapBackedWritableMap();
    }

    /** A null map gives an empty WritableMap; nested maps are converted too. */
    public static WritableMap makeNativeMap(Map<String, Object> map) {
        MapBackedWritableMap result = new MapBackedWritableMap();
        if (map != null) {
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                result.put(entry.getKey(), entry.getValue());
            }
        }
        return result;
    }

    /**
     * Returns null for a null map. Numbers become doubles, nested maps become nested Bundles, and
     * null values are kept as null strings.
     */
    public static Bundle toBundle(ReadableMap map) {
        if (map == null) {
            return null;
        }
        Bundle bundle = new Bundle();
        Iterator<Map.Entry<String, Object>> iterator = map.getEntryIterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Object> entry = iterator.next();
            String key = entry.getKey();
            Object value = entry.getValue();
            if (value instanceof Number) {
                bundle.putDouble(key, ((Number) value).doubleValue());
            } else if (value instanceof Boolean) {
                bundle.putBoolean(key, (Boolean) value);
            } else if (value instanceof ReadableMap) {
                bundle.putBundle(key, toBundle((ReadableMap) value));
            } else {
                // Any other value, a list included, becomes its toString text; React Native stores
                // arrays as serializable lists.
                bundle.putString(key, value == null ? null : value.toString());
            }
        }
        return bundle;
    }
}
