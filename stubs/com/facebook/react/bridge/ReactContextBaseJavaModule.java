// Stand-in for React Native; React Native is a host engine not rebuilt here.
package com.facebook.react.bridge;

import java.util.Map;

/**
 * Base of the app's native modules; it keeps the React context the module was created for.
 */
public abstract class ReactContextBaseJavaModule implements NativeModule {
    private final ReactApplicationContext reactContext;

    public ReactContextBaseJavaModule(ReactApplicationContext reactContext) {
        this.reactContext = reactContext;
    }

    public final ReactApplicationContext getReactApplicationContext() {
        return reactContext;
    }

    /** Constants exported to JS; none by default. */
    public Map<String, Object> getConstants() {
        return null;
    }
}
