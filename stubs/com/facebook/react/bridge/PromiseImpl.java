// Stand-in for React Native; React Native is a host engine not rebuilt here.
package com.facebook.react.bridge;

/**
 * A promise that records how it was settled; only the first resolve or reject counts.
 */
public class PromiseImpl implements Promise {
    private boolean settled;
    private Object value;
    private String rejectCode;
    private String rejectMessage;

    @Override
    public synchronized void resolve(Object value) {
        if (!settled) {
            settled = true;
            // Kept for reading back; React Native's PromiseImpl instead hands the value to a JS
            // callback.
            this.value = value;
        }
    }

    @Override
    public synchronized void reject(String code, String message) {
        if (!settled) {
            settled = true;
            rejectCode = code;
            rejectMessage = message;
        }
    }

    public synchronized boolean isSettled() {
        return settled;
    }

    public synchronized Object getValue() {
        return value;
    }

    /** Null unless the promise was rejected. */
    public synchronized String getRejectCode() {
        return rejectCode;
    }

    public synchronized String getRejectMessage() {
        return rejectMessage;
    }
}
