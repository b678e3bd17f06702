/*
 * Drives AdActivity's countdown and fallback timeout on the activity's handler. Message -1 runs
 * one countdown tick and, while adReady is still true afterwards, posts the next tick one second
 * later. Message -2 sends the activity to the next screen.
 */
package com.nj.baijiayun.module_main.ui;

import android.os.Handler;
import android.os.Message;

class AdCountdownHandler extends Handler {
     final AdActivity activity;

    AdCountdownHandler(AdActivity activity1) {
        activity = activity1;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case -1:
                activity.updateCountdown();
                // The check comes after updateCountdown, so a tick that calls toNextActivity
                // clears adReady and ends the loop.
                if (activity.adReady)
                    activity.handler.sendMessageDelayed(
                            activity.handler.obtainMessage(-1),
                            1000
                    );
                break;
            case -2:
                activity.toNextActivity();
                break;
        }
    }
}
