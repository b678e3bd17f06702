/*
 * Null-check helpers that throw NullPointerException. The two-argument form puts String.valueOf of
 * the message in the exception and returns the reference for chaining.
 */
package com.baijiayun.live.ui.utils;

import androidx.annotation.Nullable;

public class Precondition {

    public static <T extends Object> void checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
    }

    public static <T extends Object> T checkNotNull(T reference, @Nullable Object errorMessage) {
        if (reference == null) {
            throw new NullPointerException(String.valueOf(errorMessage));
        }
        return reference;
    }
}
