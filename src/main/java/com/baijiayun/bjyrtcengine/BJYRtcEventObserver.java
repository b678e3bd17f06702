/*
 * Lists the callbacks an adapter uses to report engine events. Every method except onOccurError is
 * abstract, so each implementer must handle them all, while onOccurError does nothing unless
 * overridden. The two stats classes are plain mutable holders with public fields that an engine
 * fills for each report. Fields an engine leaves unset stay zero or null.
 */
package com.baijiayun.bjyrtcengine;

import com.baijiayun.bjyrtcengine.Defines.BJYRtcCommon;
import com.baijiayun.bjyrtcengine.Defines.BJYRtcErrors;

/**
 * What an RTC engine reports: results of publishing, subscribing and joining, remote media coming
 * and going, statistics, and lag. Users are BJY uids with a session type.
 */
public interface BJYRtcEventObserver {

    void onJoinRoomResult(int result);

    void onPublishResult(int sessionType, String uid);

    void onUnpublishResult(int sessionType, String uid);

    void onSubscribeResult(int sessionType, String uid, String msg);

    void onUnsubscribeResult(int sessionType, String uid);

    void onRemoteVideoAvailable(String uid, int sessionType);

    void onRemoteAudioAvailable(String uid, int sessionType);

    void onFirstFrameAvailable(String uid, int sessionType);

    void onRemoteStreamStats(String uid, RemoteStreamStats stats);

    void onLocalStreamStats(LocalStreamStats stats);

    void onFrameResolutionChanged(int width, int height, int rotation, int sessionType, String uid);

    void onRtcLag(String uid);

    void onRtcLagV1(String uid);

    /**
     * Here upload true means the sending side froze and false the receiving side. TcAdapter passes
     * its own class name as the source.
     */
    void onPublishFreeze(BJYRtcCommon.BJYEngineType engineType, String source, boolean upload);

    /** An engine error (20004: publishing failed); engines that report none never call it. */
    default void onOccurError(BJYRtcErrors error) {
    }

    /** One sent stream; bitrates in kbps, loss rates in percent. */
    class LocalStreamStats {
        public int audioBitrateSent;
        public int videoBitrateSent;
        public int fpsSent;
        public int width;
        public int height;
        public BJYRtcCommon.BJYSessionType sessionType;
        public int videoPacketsLostRateSent;
        public int audioPacketsLostRateSent;
        /**
         * StreamQualityLocalCalculator sums these two fields over its window and compares them
         * with its loss thresholds.
         */
        public int uploadLossRate;
        public int downloadLossRate;
    }

    /** One received stream; bitrates in kbps, loss rate in percent. */
    class RemoteStreamStats {
        public String uid;
        public int fps;
        public int width;
        public int height;
        public int receivedVideoBitrate;
        public int receivedAudioBitrate;
        public BJYRtcCommon.BJYSessionType sessType;
        public int receivedVideoLostRate;
    }
}
