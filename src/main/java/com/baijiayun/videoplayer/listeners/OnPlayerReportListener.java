/*
 * Receives each finished report line that PlayerReporter sends.
 */
package com.baijiayun.videoplayer.listeners;


public interface OnPlayerReportListener {
    void onReport(String report);
}
