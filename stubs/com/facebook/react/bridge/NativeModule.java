// Stand-in for React Native; React Native is a host engine not rebuilt here.
package com.facebook.react.bridge;

/**
 * A native object exposed to JS under {@link #getName()}.
 */
public interface NativeModule {
    String getName();
}
