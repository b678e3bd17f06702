/*
 * Joins a TRTC room as an anchor and hands TRTC's callbacks to TcEngineEventListenerImpl, which is
 * built with this adapter. Local statistics pushed back here go to a StreamQualityLocalCalculator.
 * Its findings return through the StreamQualityEvent methods and become lag or publish-freeze
 * events on the listener. Remote video sizes are kept per uid so that changes can be detected.
 */
package com.baijiayun.bjyrtcengine;

import android.content.Context;

import com.baijiayun.bjyrtcengine.Defines.BJYRtcCommon;
import com.baijiayun.bjyrtcengine.EventHandler.TcEngineEventListenerImpl;
import com.baijiayun.bjyrtcengine.Tools.StreamQualityCalculatorBase;
import com.baijiayun.bjyrtcengine.Tools.StreamQualityLocalCalculator;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;

import java.util.HashMap;
import java.util.Map;

/**
 * A room on Tencent TRTC directly, without the RTC engine: TRTC's events reach the observer
 * through TcEngineEventListenerImpl, and the local stream's statistics feed a freeze check whose
 * findings the listener passes on. Remote streams get no freeze check, for want of a remote
 * calculator; their sizes are watched for changes.
 */
public class TcAdapter implements StreamQualityCalculatorBase.StreamQualityEvent {
    private final TRTCCloud mCloud;
    private final TcEngineEventListenerImpl mListener;
    private final StreamQualityCalculatorBase mLocalCalculator = new StreamQualityLocalCalculator();
    private final Map<String, int[]> mRemoteDimensions = new HashMap<>();

    public TcAdapter(Context context) {
        // sharedInstance returns TRTC's single object for the process, so setListener replaces any
        // listener another TcAdapter set earlier.
        mCloud = TRTCCloud.sharedInstance(context);
        mListener = new TcEngineEventListenerImpl(this);
        mCloud.setListener(mListener);
        // Freeze findings are delivered to this adapter synchronously, on whatever thread calls
        // pushLoaclStreamStats.
        mLocalCalculator.addStreamQualityEvent(this);
    }

    public void setRtcEngineObserver(BJYRtcEventObserver observer) {
        mListener.setEngineObserver(observer);
    }

    public void joinRoom(int sdkAppId, int roomId, String uid, String userSig) {
        TRTCCloudDef.TRTCParams params = new TRTCCloudDef.TRTCParams();
        params.sdkAppId = sdkAppId;
        params.roomId = roomId;
        params.userId = uid;
        params.userSig = userSig;
        // Set before enterRoom, so the listener already has the local uid when entering starts.
        mListener.setLocalUserId(uid);
        mCloud.enterRoom(params, TRTCCloudDef.TRTC_APP_SCENE_LIVE);
        // In the live scene only an anchor may publish, so the role is switched right after
        // entering.
        mCloud.switchRole(TRTCCloudDef.TRTCRoleAnchor);
    }

    public void publish(boolean enableAudio, boolean enableVideo) {
        // Video is muted rather than stopped when not enabled; audio is only ever started here, so
        // enableAudio false leaves running audio on.
        mCloud.muteLocalVideo(!enableVideo);
        if (enableAudio) {
            mCloud.startLocalAudio();
        }
        // Turns on the local freeze check and gives it the media being sent, which picks the video
        // or the audio upload-loss threshold.
        mLocalCalculator.toggleCheck(true);
        mLocalCalculator.startCheck(enableVideo, enableAudio);
    }

    public void EnableCheckFreezed(boolean enable, String uid) {
    }

    public void pushRemoteStreamStats(String uid, BJYRtcEventObserver.RemoteStreamStats stats, boolean video, boolean audio) {
    }

    public void pushLoaclStreamStats(BJYRtcEventObserver.LocalStreamStats stats) {
        // Always passed as the main stream (isSubStream false), so every report counts toward the
        // window.
        mLocalCalculator.addLocalStats(stats, BJYRtcCommon.BJYEngineType.BJY_ENGINE_TYPE_BRTC_TRTC, false);
    }

    /** True when the user's video size differs from the last one seen, or is the first seen. */
    public boolean updateRemoteStreamDimension(String uid, int width, int height) {
        // Example: the first 640x360 for "a" returns true, the same size again returns false, and
        // 1280x720 returns true; entries are never removed, so the map grows by one per uid.
        int[] old = mRemoteDimensions.put(uid, new int[]{width, height});
        return old == null || old[0] != width || old[1] != height;
    }

    @Override
    public void onRemoteFrameFreeze(String playId) {
        // Both kinds of remote freeze become the same lag event for that play id.
        mListener.onRtcLag(playId);
    }

    @Override
    public void onRemoteReportFreeze(String playId) {
        mListener.onRtcLag(playId);
    }

    @Override
    public void onUploadFreeze() {
        // true marks an upload freeze (onDownLoadFreeze passes false); the source string names
        // this class.
        mListener.onPublishFreeze(BJYRtcCommon.BJYEngineType.BJY_ENGINE_TYPE_BRTC_TRTC, "TcAdapter", true);
    }

    @Override
    public void onDownLoadFreeze() {
        mListener.onPublishFreeze(BJYRtcCommon.BJYEngineType.BJY_ENGINE_TYPE_BRTC_TRTC, "TcAdapter", false);
    }
}
