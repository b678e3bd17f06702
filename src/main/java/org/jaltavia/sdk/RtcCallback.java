/*
 * Defines every event the engine can report as a do-nothing method, so a handler overrides only
 * what it needs and a blank subclass drops all events. Users are integer uids and rooms are
 * strings; the three int-room overloads convert the room and forward to the string forms, so a
 * handler overriding only the string form also gets events a backend reports with an int room.
 */
package org.jaltavia.sdk;

import org.jaltavia.sdk.model.data.JoinInfo;
import org.jaltavia.sdk.model.data.RtcStats;
import org.jaltavia.sdk.model.data.VolumeInfo;

import java.util.ArrayList;

/**
 * The engine's event handler; uids are the engine's integer user ids. Every event does nothing
 * unless overridden. A backend naming the room by its integer id reaches the forms below.
 */
public abstract class RtcCallback {
    public void firstRemoteAudioFrameDecoded(int uid) {}
    public void firstRemoteVideoFrameDecoded(int uid, int width, int height) {}
    public void onConnectionChangedToState(int state) {}
    public void onError(int error) {}
    public void onEvicted(String roomId, int uid) {}
    public void onFirstRemoteAudioFrame(int uid) {}
    public void onFirstVideoFrameRendered(int uid, int width, int height) {}
    public void onJoinedRoom(String roomId, int uid, JoinInfo joinInfo) {}
    public void onLeaveRoom(OfflineReason reason) {}
    /**
     * Unlike the other events, this one names the sender by a String userId rather than an int
     * uid.
     */
    public void onRecvSEIMsg(String userId, byte[] data) {}
    public void onRoomClosed(String roomId) {}
    public void onScreenCapturePaused() {}
    public void onScreenCaptureResumed() {}
    public void onScreenCaptureStarted() {}
    public void onScreenCaptureStopped(int reason) {}
    public void onSendFirstLocalAudioFrame(int uid) {}
    public void onSendFirstLocalVideoFrame(int uid) {}
    public void onStatistics(RtcStats stats) {}
    public void onStreamConnectionChange(int uid, StreamConnectionState state) {}
    public void onUserAudioAvailable(int uid, boolean available) {}
    public void onUserJoined(String roomId, int uid) {}
    public void onUserLeave(String roomId, int uid, OfflineReason reason) {}
    public void onUserSubStreamAvailable(int uid, boolean available) {}
    public void onUserVideoAvailable(int uid, boolean available) {}
    public void onUserVoiceVolume(ArrayList<? extends VolumeInfo> volumes, int totalVolume) {}

    public void onJoinedRoom(int roomId, int uid, JoinInfo joinInfo) {
        // Example: room 1234 arrives here and reaches onJoinedRoom("1234", uid, joinInfo).
        onJoinedRoom(String.valueOf(roomId), uid, joinInfo);
    }

    public void onUserJoined(int roomId, int uid) {
        // Overriding an int form without calling super stops its string form from being reached
        // for int-room events.
        onUserJoined(String.valueOf(roomId), uid);
    }

    public void onUserLeave(int roomId, int uid, OfflineReason reason) {
        onUserLeave(String.valueOf(roomId), uid, reason);
    }
}
