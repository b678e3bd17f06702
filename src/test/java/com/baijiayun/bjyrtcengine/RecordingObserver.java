/*
 * Turns each BJYRtcEventObserver callback into a short string appended to events, so a test can
 * assert a whole sequence with one assertEquals. Only user ids, the join result, the size of a
 * resolution change and the direction of a freeze are kept; session types, messages and stats
 * contents are dropped.
 */
package com.baijiayun.bjyrtcengine;

import com.baijiayun.bjyrtcengine.Defines.BJYRtcCommon;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Writes down each engine event as a short line. */
class RecordingObserver implements BJYRtcEventObserver {
    /** The engine's events come from its own thread too. */
    final List<String> events = Collections.synchronizedList(new ArrayList<>());

    public void onJoinRoomResult(int result) { events.add("joined " + result); }
    public void onPublishResult(int sessionType, String uid) { events.add("published " + uid); }
    public void onUnpublishResult(int sessionType, String uid) { events.add("unpublished " + uid); }
    public void onSubscribeResult(int sessionType, String uid, String msg) { events.add("subscribed " + uid); }
    public void onUnsubscribeResult(int sessionType, String uid) { events.add("unsubscribed " + uid); }
    public void onRemoteVideoAvailable(String uid, int sessionType) { events.add("video " + uid); }
    public void onRemoteAudioAvailable(String uid, int sessionType) { events.add("audio " + uid); }
    public void onFirstFrameAvailable(String uid, int sessionType) { events.add("first frame " + uid); }
    public void onRemoteStreamStats(String uid, RemoteStreamStats stats) { events.add("remote stats " + uid); }
    public void onLocalStreamStats(LocalStreamStats stats) { events.add("local stats"); }
    /**
     * Written as, for example, 'size 7 640x480'; rotation and session type are dropped.
     */
    public void onFrameResolutionChanged(int width, int height, int rotation, int sessionType, String uid) {
        events.add("size " + uid + " " + width + "x" + height);
    }
    public void onRtcLag(String uid) { events.add("lag " + uid); }
    public void onRtcLagV1(String uid) { events.add("lag v1 " + uid); }
    /**
     * upload true gives 'upload freeze', false gives 'download freeze'.
     */
    public void onPublishFreeze(BJYRtcCommon.BJYEngineType engineType, String source, boolean upload) {
        events.add((upload ? "upload" : "download") + " freeze");
    }
}
