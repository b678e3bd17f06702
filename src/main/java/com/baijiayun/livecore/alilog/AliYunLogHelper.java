/*
 * Keeps one shared instance whose room-and-user prefix goes before every debug, error and verbose
 * line under one logcat tag; the prefix is volatile, so a setRoomInfo on one thread shows in lines
 * logged from others, and lines logged before any setRoomInfo carry no room or user.
 */
package com.baijiayun.livecore.alilog;

import android.util.Log;

/**
 * The room's diagnostic log: lines go to logcat, each with the room and user the app is in, so
 * that a crash report can name them too.
 */
public class AliYunLogHelper {
    private static final String TAG = "AliYunLog";
    private static final AliYunLogHelper instance = new AliYunLogHelper();
    private volatile String roomInfo = "";

    public static AliYunLogHelper getInstance() {
        return instance;
    }

    /** Set on entering a room. */
    public void setRoomInfo(long roomId, String userNumber) {
        // For room 42 and user "u7" the prefix becomes "room 42, user u7", so a line reads "room
        // 42, user u7: msg".
        roomInfo = "room " + roomId + ", user " + userNumber;
    }

    public String getRoomInfo() {
        return roomInfo;
    }

    public void addDebugLog(String msg) {
        Log.d(TAG, roomInfo + ": " + msg);
    }

    public void addErrorLog(String msg) {
        Log.e(TAG, roomInfo + ": " + msg);
    }

    public void addVerboseLog(String msg) {
        Log.v(TAG, roomInfo + ": " + msg);
    }
}
