/*
 * Same shape as OnCountDownListener, but each tick passes counter and timeOut for a raised hand.
 */
package com.baijiayun.livecore.listener;

/**
 * Hears the countdown of a raised hand, in milliseconds, and its end if no answer came first.
 */
public interface OnSpeakApplyCountDownListener {
    void onTimeCountDown(int counter, int timeOut);

    void onTimeOut();
}
