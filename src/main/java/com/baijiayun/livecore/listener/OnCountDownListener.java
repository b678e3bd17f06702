/*
 * Each tick passes time together with limitTime, so a view can draw the count.
 */
package com.baijiayun.livecore.listener;

/**
 * Hears a countdown: each second's tick, then the end if nothing stopped it before.
 */
public interface OnCountDownListener {
    void onTimeCountDown(int time, int limitTime);

    void onTimeOut();
}
