/*
 * Registers a React Native view manager under the JS component's name and gives every mounted
 * instance a bare FrameLayout, with no props or drawing of its own.
 */
package com.nj.baijiyun.rnroot.widget;

import android.widget.FrameLayout;

import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;

/**
 * Supplies the native container of JS's "WLRefreshView" component; JS lays out its content.
 */
public class RefreshManager extends ViewGroupManager<FrameLayout> {

    @Override
    public String getName() {
        // React Native finds the native view by this exact string, so it must equal the JS name.
        return "WLRefreshView";
    }

    @Override
    public FrameLayout createViewInstance(ThemedReactContext context) {
        // One new container per mount, filled by React Native with the JS children.
        return new FrameLayout(context);
    }
}
