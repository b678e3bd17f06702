// Stand-in for React Native's SoLoader; React Native is a host engine not rebuilt here.
package com.facebook.soloader;

import android.content.Context;

/**
 * Loads no native libraries; it only remembers that it was initialised.
 */
public class SoLoader {
    private static volatile boolean initialized;

    public static void init(Context context, boolean nativeExopackage) {
        // Only records the call; no native library loading is set up.
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
