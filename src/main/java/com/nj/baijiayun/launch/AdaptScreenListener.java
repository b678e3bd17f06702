/*
 * Before AutoSize adapts an activity, and only on a non-tablet device, re-reads the display size
 * and hands AutoSize the shorter side as width and the longer side as height, so phones are always
 * adapted as if held in portrait.
 */
package com.nj.baijiayun.launch;

import android.app.Activity;
import android.graphics.Point;

import me.jessyan.autosize.AutoSizeConfig;
import me.jessyan.autosize.onAdaptListener;

class AdaptScreenListener implements onAdaptListener {
    Point screenSize;
    final AutoSizeTask owner;

    AdaptScreenListener(AutoSizeTask owner) {
        this.owner = owner;
        screenSize = new Point();
    }

    @Override
    public void onAdaptBefore(Object target, Activity activity) {
        if (!com.nj.baijiayun.basic.utils.ScreenUtils.isTablet(owner.b())) {
            activity.getWindowManager().getDefaultDisplay().getSize(screenSize);
            // Example: a 2400x1080 landscape display gives a width of 1080 and a height of 2400.
            AutoSizeConfig.getInstance().setScreenWidth(Math.min(screenSize.x, screenSize.y));
            AutoSizeConfig.getInstance().setScreenHeight(Math.max(screenSize.x, screenSize.y));
        }

    }

    @Override
    public void onAdaptAfter(Object target, Activity activity) {

    }
}
