// Stand-in for React Native; React Native is a host engine not rebuilt here.
package com.facebook.react.bridge;

import android.content.Context;

/**
 * The application-wide React context handed to native modules.
 */
public class ReactApplicationContext extends ReactContext {

    public ReactApplicationContext(Context context) {
        // Falls back to the given context; React Native passes only the application context.
        super(context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }
}
