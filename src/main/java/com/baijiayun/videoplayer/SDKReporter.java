/*
 * Hands a playback room's SDK report to the shared ReportSender, which posts it as JSON and can
 * retry once.
 */
package com.baijiayun.videoplayer;

/** Sends the playback room's SDK report. */
public class SDKReporter {
    private static final SDKReporter INSTANCE = new SDKReporter();

    public static SDKReporter getInstance() {
        return INSTANCE;
    }

    public void report(String url, Object report, boolean retry) {
        ReportSender.getInstance().send(url, report, retry);
    }
}
