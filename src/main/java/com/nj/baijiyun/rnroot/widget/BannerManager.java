package com.nj.baijiyun.rnroot.widget;

import android.widget.FrameLayout;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.uimanager.ViewManager;

/**
 * Supplies the native container of JS's "WLBannerView" component; JS lays out its content.
 */
public class BannerManager extends ViewManager<FrameLayout> {

    @Override
    public String getName() {
        return "WLBannerView";
    }

    @Override
    public FrameLayout createViewInstance(ReactContext context) {
        return new FrameLayout(context);
    }
}
