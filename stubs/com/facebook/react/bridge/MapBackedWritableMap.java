// Stand-in for React Native; React Native is a host engine not rebuilt here.
package com.facebook.react.bridge;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The map behind {@link Arguments}: entries keep their insertion order, and numbers are stored as
 * Double the way JS holds them.
 */
class MapBackedWritableMap implements WritableMap {
    private final Map<String, Object> values = new LinkedHashMap<>();

    /** Stores any value, turning numbers into Double and nested maps into map-backed ones. */
    void put(String key, Object value) {
        if (value instanceof Number) {
            value = ((Number) value).doubleValue();
        } else if (value instanceof Map) {
            MapBackedWritableMap nested = new MapBackedWritableMap();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                nested.put(String.valueOf(entry.getKey()), entry.getValue());
            }
            value = nested;
        }
        values.put(key, value);
    }

    @Override
    public String getString(String name) {
        return (String) values.get(name);
    }

    /** Throws NullPointerException for a missing key, as the value is unboxed. */
    @Override
    public int getInt(String name) {
        return ((Number) values.get(name)).intValue();
    }

    @Override
    public boolean getBoolean(String name) {
        // A missing key throws NullPointerException while unboxing, where React Native's native
        // maps throw NoSuchKeyException.
        return (Boolean) values.get(name);
    }

    @Override
    public Iterator<Map.Entry<String, Object>> getEntryIterator() {
        return values.entrySet().iterator();
    }

    @Override
    public void putString(String key, String value) {
        values.put(key, value);
    }

    @Override
    public void putInt(String key, int value) {
        values.put(key, (double) value);
    }

    @Override
    public void putBoolean(String key, boolean value) {
        values.put(key, value);
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
