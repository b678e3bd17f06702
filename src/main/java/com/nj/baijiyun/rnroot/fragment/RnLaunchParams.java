/*
 * Holds a JS application name and the bundle it starts with, as RnFragment passes them to
 * ReactRootView.startReactApplication. Neither reference changes after construction.
 */
package com.nj.baijiyun.rnroot.fragment;

import android.os.Bundle;

/**
 * The JS application to start and the properties it starts with.
 */
public class RnLaunchParams {
    private final String moduleName;
    private final Bundle initialProperties;

    public RnLaunchParams(String moduleName, Bundle initialProperties) {
        this.moduleName = moduleName;
        this.initialProperties = initialProperties;
    }

    public String getModuleName() {
        return moduleName;
    }

    /** The bundle given to the constructor, not a copy; may be null. */
    public Bundle getInitialProperties() {
        return initialProperties;
    }
}
