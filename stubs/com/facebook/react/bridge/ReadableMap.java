// Stand-in for React Native; React Native is a host engine not rebuilt here.
package com.facebook.react.bridge;

import java.util.Iterator;
import java.util.Map;

/**
 * A map passed from JS; numbers are held as Double, as JS sends them.
 */
public interface ReadableMap {
    String getString(String name);

    int getInt(String name);

    boolean getBoolean(String name);

    Iterator<Map.Entry<String, Object>> getEntryIterator();
}
