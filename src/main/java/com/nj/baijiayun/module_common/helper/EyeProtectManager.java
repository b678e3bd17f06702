/*
 * A singleton that init registers for activity lifecycle callbacks. The mask is added or removed
 * only in onActivityResumed, so setEnabled and setMaskColor take effect on each screen's next
 * resume.
 */
package com.nj.baijiayun.module_common.helper;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;

import com.nj.baijiayun.basic.app.ActivityLifecycleAdapter;

/**
 * Lays a coloured mask over every screen while eye protection is on.
 */
public class EyeProtectManager extends ActivityLifecycleAdapter {
    private static final EyeProtectManager INSTANCE = new EyeProtectManager();
    private static final String MASK_TAG = "eye_protect_mask";
    private boolean enabled;
    private int maskColor;

    public static EyeProtectManager getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        application.registerActivityLifecycleCallbacks(this);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setMaskColor(int maskColor) {
        this.maskColor = maskColor;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // The tag finds a mask left from an earlier resume, so a screen never gets two masks.
        View mask = decor.findViewWithTag(MASK_TAG);
        if (enabled && mask == null) {
            mask = new View(activity);
            mask.setTag(MASK_TAG);
            // The mask is not clickable, so touches fall through to the views beneath it.
            mask.setClickable(false);
            // The colour is read only when the mask is made, so an existing mask keeps its old
            // colour.
            mask.setBackgroundColor(maskColor);
            decor.addView(mask, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else if (!enabled && mask != null) {
            decor.removeView(mask);
        }
    }
}
