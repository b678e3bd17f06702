// Stand-in for React Native; React Native is a host engine not rebuilt here.
package com.facebook.react.bridge;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a native module method callable from JS.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ReactMethod {
    /** Whether JS calls the method synchronously and gets its return value. */
    boolean isBlockingSynchronousMethod() default false;
}
