// Stand-in for React Native; React Native is a host engine not rebuilt here.
package com.facebook.react;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

/**
 * A plain container that records the React application it was started with; nothing is rendered
 * into it.
 */
public class ReactRootView extends FrameLayout {
    private String moduleName;
    private Bundle launchOptions;

    public ReactRootView(Context context) {
        super(context);
    }

    /** Starting the first view also makes the manager create its React context. */
    public void startReactApplication(ReactInstanceManager manager, String moduleName, Bundle launchOptions) {
        this.moduleName = moduleName;
        this.launchOptions = launchOptions;
        manager.attachRootView(this);
    }

    public void unmountReactApplication() {
        // The manager is not told, whereas React Native detaches the view from its manager here.
        moduleName = null;
        launchOptions = null;
    }

    /** Null until started, and again after unmounting. */
    public String getModuleName() {
        return moduleName;
    }

    public Bundle getLaunchOptions() {
        return launchOptions;
    }
}
