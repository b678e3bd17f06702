/*
 * Keeps the one shared logging context that every line is tagged with: video, source, user and
 * user agent. info only writes to logcat. error also posts a JSON map to the URL set by setAliLog,
 * through ReportSender without retry, and only while that URL is non-empty. release clears the
 * session fields, so the next room starts untagged.
 */
package com.baijiayun.videoplayer;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * The player's remote log: each line carries the video, its source and the user; error lines go to
 * the partner's log URL (ali_log_url) once one is set.
 */
public class ReportLogger {
    private static final String TAG = "ReportLogger";
    private static ReportLogger instance;
    private String userAgent = "";
    private String videoId = "";
    private String source = "";
    private String userId = "";
    private String userName = "";
    private String logUrl;
    private int logLevel;

    /**
     * Synchronized lazy creation, so every caller shares one instance.
     */
    public static synchronized ReportLogger getInstance() {
        if (instance == null) {
            instance = new ReportLogger();
        }
        return instance;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    /**
     * Returns this so that withSource can be chained after it.
     */
    public ReportLogger withVideoId(String videoId) {
        this.videoId = videoId;
        return this;
    }

    public ReportLogger withSource(String source) {
        this.source = source;
        return this;
    }

    public void setUserInfo(String userId, String userName) {
        this.userId = userId;
        this.userName = userName;
    }

    public void setAliLog(String url, int level) {
        logUrl = url;
        logLevel = level;
    }

    public void info(String msg) {
        Log.i(TAG, line(msg));
    }

    public void error(String msg) {
        Log.e(TAG, line(msg));
        // With no URL set, or after release, errors reach only logcat.
        if (logUrl != null && !logUrl.isEmpty()) {
            Map<String, String> report = new HashMap<>();
            report.put("level", String.valueOf(logLevel));
            report.put("video_id", videoId);
            report.put("source", source);
            report.put("user_id", userId);
            report.put("user_name", userName);
            report.put("ua", userAgent);
            report.put("msg", msg);
            ReportSender.getInstance().send(logUrl, report, false);
        }
    }

    private String line(String msg) {
        // Source "pb", video "room 12_3 v1" and user "u1" give "[pb room 12_3 v1 u1] msg"; the
        // user name and user agent are left out of log lines.
        return "[" + source + " " + videoId + " " + userId + "] " + msg;
    }

    /** Ends the session: the next one starts without this one's video, user and log URL. */
    public void release() {
        // userAgent and logLevel stay as they were set.
        videoId = source = userId = userName = "";
        logUrl = null;
    }
}
