/*
 * Replaces Toast.show under Robolectric so that a toast is passed on to ShadowToast's recording
 * only while an application exists.
 */
package com.nj.baijiayun;

import android.widget.Toast;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/**
 * Robolectric's toast, except that a toast an earlier test's request posted late, and that shows
 * while the next test's app is still being made (there is no app to record it yet), is dropped
 * instead of failing that test's start.
 */
@Implements(Toast.class)
public class LateToastShadow extends ShadowToast {
    @Implementation
    @Override
    protected void show() {
        // getApplication() is null between tests, before the next application is made; skipping
        // super.show() then means the toast is neither recorded nor raised.
        if (RuntimeEnvironment.getApplication() != null) {
            super.show();
        }
    }
}
