// Stand-in for React Native; React Native is a host engine not rebuilt here.
package com.facebook.react.modules.core;

/**
 * Holds the JS module through which native code emits device events.
 */
public final class DeviceEventManagerModule {

    /**
     * Cannot be created, whereas in React Native this class is itself a native module.
     */
    private DeviceEventManagerModule() {
    }

    /**
     * Obtained with ReactContext.getJSModule; each emit is recorded by that context.
     */
    public interface RCTDeviceEventEmitter {
        void emit(String eventName, Object data);
    }
}
