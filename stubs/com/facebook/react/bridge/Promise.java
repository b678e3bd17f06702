// Stand-in for React Native; React Native is a host engine not rebuilt here.
package com.facebook.react.bridge;

/**
 * The result of an asynchronous native call; {@link PromiseImpl} records it.
 */
public interface Promise {
    void resolve(Object value);

    void reject(String code, String message);
}
