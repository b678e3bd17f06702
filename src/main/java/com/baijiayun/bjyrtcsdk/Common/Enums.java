/*
 * Turns a numeric BJY uid string plus a session number into one engine uid, and splits an engine
 * uid back, using multiplication, remainder and division by the same constant. The Tencent forms
 * pass straight through to the BRTC ones.
 */
package com.baijiayun.bjyrtcsdk.Common;

/**
 * User ids across engines. A BJY user has one engine uid a session: the session type times
 * 100000000 plus the BJY uid, so the main camera session's uid is the BJY uid itself. TRTC and the
 * RTC engine number users alike.
 */
public class Enums {
    private static final int SESSION_UNIT = 100000000;

    public enum BJYSessionType {
        BJY_SESSION_CAMERA_MASTER
    }

    public static int SessionTypeToInteger(BJYSessionType type) {
        // The only constant has ordinal 0, so it yields session 0.
        return type.ordinal();
    }

    public static String convertToBRTCUid(String uid, int sessionType) {
        // E.g. uid "42" with session 1 gives "100000042". A non-numeric uid makes Integer.parseInt
        // throw NumberFormatException.
        return String.valueOf(sessionType * SESSION_UNIT + Integer.parseInt(uid));
    }

    public static String convertBRTCUidToBJYUid(int brtcUid) {
        // E.g. 100000042 gives "42".
        return String.valueOf(brtcUid % SESSION_UNIT);
    }

    public static int UserIdToSessionIntegar(int brtcUid) {
        // E.g. 100000042 gives session 1.
        return brtcUid / SESSION_UNIT;
    }

    public static String convertToTencentUid(String uid, int sessionType) {
        return convertToBRTCUid(uid, sessionType);
    }

    public static String convertTencentUidToBJYUid(int tencentUid) {
        return convertBRTCUidToBJYUid(tencentUid);
    }
}
