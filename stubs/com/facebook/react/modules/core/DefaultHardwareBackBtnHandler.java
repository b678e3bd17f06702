// Stand-in for React Native; React Native is a host engine not rebuilt here.
package com.facebook.react.modules.core;

/**
 * Implemented by a host activity so that a back press JS does not take gets default handling.
 */
public interface DefaultHardwareBackBtnHandler {
    void invokeDefaultOnBackPressed();
}
