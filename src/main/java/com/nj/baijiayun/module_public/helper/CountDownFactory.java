package com.nj.baijiayun.module_public.helper;

import android.annotation.SuppressLint;
import android.widget.TextView;

/**
 * Wires a TextView so that tapping it starts a per-second countdown on that same view and then
 * runs an optional callback.
 */
public class CountDownFactory {
    public interface OnClickCallback {
        void onClick();
    }

    @SuppressLint("HandlerLeak")
    public static CountDownHandler createCountDown(TextView textView, OnClickCallback onClick) {
        // The same view is passed twice, so the ticks and finish text are written to the clicked
        // view. start also disables that view, which blocks further taps until the countdown
        // finishes.
        final CountDownHandler countDownHandler = new TextViewCountDown(textView, textView);
        textView.setOnClickListener(view -> {
            countDownHandler.start();
            if (onClick != null) {
                onClick.onClick();
            }
        });

        return countDownHandler;
    }
}
