package com.nj.baijiyun.rnroot.widget;

import android.widget.FrameLayout;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.uimanager.ViewManager;

/**
 * Supplies the native container of JS's "WLRefreshView" component; JS lays out its content.
 */
public class RefreshManager extends ViewManager<FrameLayout> {

    @Override
    public String getName() {
        return "WLRefreshView";
    }

    @Override
    public FrameLayout createViewInstance(ReactContext context) {
        return new FrameLayout(context);
    }
}
