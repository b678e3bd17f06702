/*
 * Wraps the smtt SDK WebView so that every constructor passes its context through fixed first. On
 * API levels 21 and 22 the view is built on a new configuration context made from the caller's
 * context. On other levels it uses the caller's context as is.
 */
package com.baijiayun.livecore.ppt.whiteboard.animppt;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

/**
 * A web view that can be made on Android 5.0 and 5.1, whose WebView fails to inflate against an
 * app context with overridden resources: there it gets a context of the plain configuration.
 */
public class LollipopFixedWebView extends WebView {

    public LollipopFixedWebView(Context context) {
        super(fixed(context));
    }

    public LollipopFixedWebView(Context context, AttributeSet attrs) {
        super(fixed(context), attrs);
    }

    public LollipopFixedWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(fixed(context), attrs, defStyleAttr);
    }

    private static Context fixed(Context context) {
        if (Build.VERSION.SDK_INT == 21 || Build.VERSION.SDK_INT == 22) {
            // Builds a new context from the given one with an empty Configuration, and the view is
            // built on that new context instead of the original.
            return context.createConfigurationContext(new Configuration());
        }
        return context;
    }
}
