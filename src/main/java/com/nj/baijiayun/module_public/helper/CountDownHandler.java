/*
 * Runs a 60-second countdown on a Handler by posting message 1 to itself once per second.
 * Subclasses render each tick and the finish state. start disables the view and posts the first
 * tick. Each tick reschedules the next until the count runs out or the countdown is cancelled.
 * Finishing re-enables the view.
 */
package com.nj.baijiayun.module_public.helper;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

public abstract class CountDownHandler extends Handler {
    /**
     * Length of one countdown. start adds one to it because handleMessage decrements before it
     * displays.
     */
    private int totalSeconds = 60;
    private TextView textView;
    private int remaining;
    /**
     * Set by stop and cleared by start. A tick that arrives after cancellation returns without
     * rescheduling.
     */
    public boolean cancelled = false;

    public CountDownHandler(TextView textView) {
        this.textView = textView;
        remaining = totalSeconds;
    }

    private void markCancelled() {
        cancelled = true;
    }

    public void cancelCallbacks() {
        removeCallbacksAndMessages(null);
    }

    /**
     * Removes every pending tick, then re-enables the view and shows the finish text at once.
     */
    public void stop() {
        if (!cancelled) {
            markCancelled();
        }

        cancelCallbacks();
        if (textView != null) {
            textView.setEnabled(true);
            onFinish(textView);
        }
    }

    public void start() {
        remaining = totalSeconds + 1;
        cancelled = false;
        sendEmptyMessage(1);
        textView.setEnabled(false);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Ignores every message other than the countdown tick, 1.
        if (msg.what != 1) {
            return;
        }

        if (textView == null) {
            return;
        }

        // Pre-decrement: the tick that brings it to 0 finishes, so the display runs 60 down to 1.
        if (--remaining <= 0) {
            textView.setEnabled(true);
            onFinish(textView);
            return;
        }

        if (cancelled) {
            return;
        }

        // While the view is hidden, the text is not updated but the count keeps running and is
        // rescheduled.
        if (textView.getVisibility() == View.VISIBLE) {
            onTick(textView, remaining);
        }
        sendEmptyMessageDelayed(1, 1000);
    }

    protected abstract void onTick(TextView view, int remaining);

    protected abstract void onFinish(TextView view);
}
