// Stand-in for React Native; React Native is a host engine not rebuilt here.
package com.facebook.react.bridge;

/**
 * A map built on the native side to pass to JS.
 */
public interface WritableMap extends ReadableMap {
    void putString(String key, String value);

    void putInt(String key, int value);

    void putBoolean(String key, boolean value);
}
