/*
 * Owns the room's single RTC engine and the two objects that drive it: the recorder, which
 * publishes this user's stream, and the player, which subscribes to the others'. start builds and
 * initializes the engine, makes this object its observer, creates the player and recorder on it,
 * and only then joins the room. As observer it routes each engine report by kind: join results,
 * this user's publish results, errors and local statistics go to the recorder. Subscription,
 * availability, first-frame and remote statistics go to the player, and lag and freeze reports
 * only to the log. Every field is null until start, and release tears down and nulls the engine.
 */
package com.baijiayun.livecore.wrapper.impl;

import com.baijiayun.bjyrtcengine.BJYRtcEngine;
import com.baijiayun.bjyrtcengine.BJYRtcEventObserver;
import com.baijiayun.bjyrtcengine.Defines.BJYRtcCommon;
import com.baijiayun.bjyrtcengine.Defines.BJYRtcErrors;
import com.baijiayun.livecore.context.LPAVManager;
import com.baijiayun.livecore.context.LPSDKContext;
import com.baijiayun.livecore.utils.LPLogger;
import com.baijiayun.livecore.wrapper.LPPlayer;
import com.baijiayun.livecore.wrapper.LPRecorder;
import com.baijiayun.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * A room's media: one RTC engine, joined to the room as this user, with the recorder of this user's
 * stream and the player of the others'; it hands the engine's reports to them.
 */
public class LPAVManagerImpl implements LPAVManager, BJYRtcEventObserver {
    private static final String TAG = "LPAVManagerImpl";

    private final LPSDKContext sdkContext;
    /**
     * Null before start and after release; release and onJoinRoomResult test it to tell whether
     * the engine is still live.
     */
    private BJYRtcEngine rtcEngine;
    private LPRTCRecorderImpl recorder;
    private LPRTCPlayerImpl player;

    public LPAVManagerImpl(LPSDKContext sdkContext) {
        this.sdkContext = sdkContext;
    }

    /** Makes the engine, the recorder and the player, and joins the engine to the room. */
    public void start() {
        // the engine keeps its logs in the SDK's file log
        LogUtil.init(sdkContext.getContext());
        rtcEngine = new BJYRtcEngine(sdkContext.getContext(), BJYRtcCommon.BJYEngineType.BJY_ENGINE_TYPE_BRTC_TRTC);
        // Only the room token goes to initEngine; the room id and user id are given later, to
        // joinRoom.
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("token", sdkContext.getRoomToken());
        rtcEngine.initEngine(parameters);
        // the room's freeze thresholds, when its partner config gives them
        if (sdkContext.getPartnerConfig().lpMediaBlockConfig != null) {
            rtcEngine.setBlockConfig(sdkContext.getPartnerConfig().lpMediaBlockConfig);
        }
        // The observer, player and recorder are all set up before joinRoom, since the callbacks
        // below call into player and recorder without null checks.
        rtcEngine.setRtcEngineObserver(this);
        player = new LPRTCPlayerImpl(rtcEngine);
        recorder = new LPRTCRecorderImpl(rtcEngine, sdkContext);
        Map<String, Object> webrtcParams = new HashMap<>();
        // The numeric room id is sent as a string; the uid is the same user id that isMe compares
        // engine uids against.
        webrtcParams.put("roomid", String.valueOf(sdkContext.getRoomInfo().roomId));
        webrtcParams.put("uid", sdkContext.getCurrentUser().getUserId());
        rtcEngine.joinRoom(webrtcParams);
    }

    /** Has the recorder follow the mirror mode the speak queue gives this user; once it is made. */
    public void subscribeMirrorMode() {
        recorder.subscribeMirrorMode();
    }

    @Override
    public LPPlayer getPlayer() {
        return player;
    }

    @Override
    public LPRecorder getRecorder() {
        return recorder;
    }

    @Override
    public boolean isUseWebRTC() {
        // False while room info isn't loaded or its webRTCType is 0; any other value, for example
        // 1, counts as WebRTC.
        return sdkContext.getRoomInfo() != null && sdkContext.getRoomInfo().webRTCType != 0;
    }

    /** Stops publishing and playing, and leaves the engine's room. */
    public void release() {
        // A release before start, or a second release, returns here and does nothing.
        if (rtcEngine == null) {
            return;
        }
        // Recorder and player are released before dispose because player.release unsubscribes each
        // played stream through the engine, which must still be live.
        recorder.leaveRoom();
        recorder.release();
        player.release();
        rtcEngine.dispose();
        // With the engine null, later join answers are dropped by onJoinRoomResult and a repeated
        // release returns early.
        rtcEngine = null;
    }

    private boolean isMe(String uid) {
        // A null uid never matches; the comparison is with the current user's id, the one sent to
        // joinRoom.
        return uid != null && uid.equals(sdkContext.getCurrentUser().getUserId());
    }

    /** A join the engine answers after the room was left is not the recorder's any more. */
    @Override
    public void onJoinRoomResult(int result) {
        if (rtcEngine != null) {
            recorder.onJoinRoomResult(result);
        }
    }

    @Override
    public void onPublishResult(int sessionType, String uid) {
        // Only this user's publish results reach the recorder, always with 0 as the first argument
        // whatever the session type; other users' publishes are ignored.
        if (isMe(uid)) {
            recorder.onPublishResult(0, uid);
        }
    }

    @Override
    public void onUnpublishResult(int sessionType, String uid) {
        if (isMe(uid)) {
            recorder.onUnpublishResult(0, uid);
        }
    }

    /** Publishing errors go to the recorder, which retries. */
    @Override
    public void onOccurError(BJYRtcErrors error) {
        recorder.onOccurError(error);
    }

    @Override
    public void onSubscribeResult(int sessionType, String uid, String msg) {
        // Every subscribe answer counts as connected; the player drops uids it isn't playing.
        player.onSubscribeResult(uid, true);
    }

    @Override
    public void onUnsubscribeResult(int sessionType, String uid) {
        player.onSubscribeResult(uid, false);
    }

    @Override
    public void onRemoteVideoAvailable(String uid, int sessionType) {
        player.onRemoteVideoAvailable(uid);
    }

    @Override
    public void onRemoteAudioAvailable(String uid, int sessionType) {
        player.onRemoteAudioAvailable(uid);
    }

    @Override
    public void onFirstFrameAvailable(String uid, int sessionType) {
        player.onFirstFrameAvailable(uid);
    }

    @Override
    public void onRemoteStreamStats(String uid, RemoteStreamStats stats) {
        player.onRemoteStreamStats(uid, stats);
    }

    @Override
    public void onLocalStreamStats(LocalStreamStats stats) {
        // Each local statistics report is handed to the recorder's local-statistics subject as its
        // newest value.
        recorder.getLocalStreamStatsSubject().setParameter(stats);
    }

    @Override
    public void onFrameResolutionChanged(int width, int height, int rotation, int sessionType, String uid) {
    }

    @Override
    public void onRtcLag(String uid) {
        // Lag and freeze reports are logged only; neither recorder nor player hears of them.
        LPLogger.d(TAG, "rtc lag " + uid);
    }

    @Override
    public void onRtcLagV1(String uid) {
        LPLogger.d(TAG, "rtc lag " + uid);
    }

    @Override
    public void onPublishFreeze(BJYRtcCommon.BJYEngineType engineType, String source, boolean upload) {
        LPLogger.d(TAG, "publish freeze " + source + (upload ? " up" : " down"));
    }
}
