/*
 * Turns player happenings into one-line reports for its listeners. Each event method builds an
 * "event key=value" line, and report appends the current video URL, the user and the app's package
 * name. attachPlayer supplies the player that gives positions, and init supplies the package name.
 * onVideoSet makes the reporter reportable again for each new video; while reportable is false,
 * every report is dropped.
 */
package com.baijiayun.videoplayer;

import android.content.Context;
import android.os.Bundle;

import com.baijiayun.constant.VideoDefinition;
import com.baijiayun.videoplayer.bean.VideoItem;
import com.baijiayun.videoplayer.listeners.OnPlayerReportListener;
import com.baijiayun.videoplayer.player.IPlayer;
import com.baijiayun.videoplayer.player.PlayerStatus;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Reports what happens to a video (set, started, seeks, definition and CDN changes, errors) to its
 * listeners, as "event key=value ..." lines; a video not reportable (a local one) reports nothing.
 */
public class PlayerReporter {
    /**
     * Public, so a caller can switch reports off for a video; within this class only onVideoSet
     * sets it back to true.
     */
    public boolean reportable = true;
    /**
     * Copy-on-write, so a listener can be added while a report is being handed to the others.
     */
    private final CopyOnWriteArrayList<OnPlayerReportListener> listeners = new CopyOnWriteArrayList<>();
    private IPlayer player;
    private String packageName = "";
    private String user = "";
    private String videoUrl = "";

    public void attachPlayer(IPlayer player) {
        this.player = player;
    }

    public void init(Context context) {
        packageName = context.getPackageName();
    }

    public void addListener(OnPlayerReportListener listener) {
        listeners.add(listener);
    }

    public void setUserInfo(String userId, String userName) {
        // Stored as "id/name", so id u1 and name teacher give "u1/teacher".
        user = userId + "/" + userName;
    }

    public void onVideoSet(String url, VideoItem item, VideoDefinition definition, String cdn, long size) {
        reportable = true;
        videoUrl = url;
        // A null item is reported as video 0.
        report("video_set video=" + (item == null ? 0 : item.videoId) + " definition=" + definition + " cdn=" + cdn + " size=" + size);
    }

    public void onStatusChange(PlayerStatus status) {
        if (status == PlayerStatus.STATE_STARTED) {
            // Only the move into STATE_STARTED is reported, with the position at that moment, or 0
            // when no player is attached.
            report("play position=" + (player == null ? 0 : player.getCurrentPosition()));
        }
    }

    public void onEvent(int eventCode, Bundle bundle) {
        // Only codes from -88000 down to -88999 are reported, along with the bundle's int_arg1.
        // For example, -88019 with int_arg1 404 gives "error code=-88019 arg=404".
        if (eventCode <= -88000 && eventCode > -89000) {
            report("error code=" + eventCode + " arg=" + (bundle == null ? "" : bundle.getInt("int_arg1")));
        }
    }

    public void onSeek() {
        report("seek from=" + (player == null ? 0 : player.getCurrentPosition()));
    }

    public void onDefinitionChanged(int definition, long size) {
        report("definition definition=" + definition + " size=" + size);
    }

    public void onCdnSwitch(String url, String cdn) {
        // The new URL is kept, so this report and every later one carry it.
        videoUrl = url;
        report("cdn_switch cdn=" + cdn);
    }

    private void report(String line) {
        if (!reportable) {
            return;
        }
        // url=, user= and app= are always appended in that order; before init and setUserInfo,
        // user and app are empty.
        String report = line + " url=" + videoUrl + " user=" + user + " app=" + packageName;
        for (OnPlayerReportListener listener : listeners) {
            listener.onReport(report);
        }
    }

    public void release() {
        listeners.clear();
        player = null;
    }
}
