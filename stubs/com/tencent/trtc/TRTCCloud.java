/*
 * Methods with empty bodies change nothing here, where the SDK would drive the camera, microphone,
 * renderer or network, and no path in this class ever calls onError.
 */
package com.tencent.trtc;

import android.content.Context;

import com.tencent.liteav.beauty.TXBeautyManager;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for Tencent TRTC's engine (the SDK is not served here). It sends no media: it keeps
 * who is in the room and calls the listener back as the engine would, on the caller's thread.
 * Entering a room reports the join, the first unmuted camera frame and the first mic frame report
 * the publish, a remote view reports the first frame of a user whose video is up. Another party
 * is played by remoteUserEnters/remoteUserLeaves, statistics by reportStatistics. The encoder
 * and audio quality last set can be read back.
 */
public class TRTCCloud {
    private static TRTCCloud instance;
    private TRTCCloudListener listener;
    private boolean inRoom;
    private boolean videoSent;
    private boolean audioSent;
    private final Set<String> remoteVideos = new HashSet<>();
    private final TXBeautyManager beautyManager = new TXBeautyManager();
    private TRTCCloudDef.TRTCVideoEncParam videoEncoderParam;
    private int audioQuality;

    public static synchronized TRTCCloud sharedInstance(Context context) {
        if (instance == null) {
            instance = new TRTCCloud();
        }
        return instance;
    }

    public static synchronized void destroySharedInstance() {
        instance = null;
    }

    public static String getSDKVersion() {
        // A fixed string; the SDK reports the version actually loaded.
        return "8.3.9893";
    }

    public static void setLogLevel(int level) {
    }

    public void setListener(TRTCCloudListener listener) {
        this.listener = listener;
    }

    public void enterRoom(TRTCCloudDef.TRTCParams params, int scene) {
        inRoom = true;
        if (listener != null) {
            // Always 1 and never a failure, whereas TRTC reports the milliseconds that entering
            // took, or a negative error code.
            listener.onEnterRoom(1);
        }
    }

    public void exitRoom() {
        inRoom = false;
        videoSent = false;
        audioSent = false;
        remoteVideos.clear();
        if (listener != null) {
            listener.onExitRoom(0);
        }
    }

    /**
     * Empty, so onSwitchRole never follows, unlike the SDK, which reports the switch through that
     * callback.
     */
    public void switchRole(int role) {
    }

    public void startLocalPreview(boolean frontCamera, TXCloudVideoView view) {
    }

    public void stopLocalPreview() {
    }

    public void muteLocalVideo(boolean mute) {
        if (!mute && inRoom && !videoSent) {
            videoSent = true;
            if (listener != null) {
                listener.onSendFirstLocalVideoFrame(TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG);
            }
        }
    }

    public void startLocalAudio() {
        if (inRoom && !audioSent) {
            audioSent = true;
            if (listener != null) {
                listener.onSendFirstLocalAudioFrame();
            }
        }
    }

    public void stopLocalAudio() {
    }

    public void muteLocalAudio(boolean mute) {
    }

    public void startRemoteView(String userId, TXCloudVideoView view) {
        if (remoteVideos.contains(userId) && listener != null) {
            // The size is always 640 by 480, never that of a real stream.
            listener.onFirstVideoFrame(userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG, 640, 480);
        }
    }

    public void muteRemoteVideoStream(String userId, boolean mute) {
    }

    public void muteRemoteAudio(String userId, boolean mute) {
    }

    public void muteAllRemoteVideoStreams(boolean mute) {
    }

    public void muteAllRemoteAudio(boolean mute) {
    }

    public void setRemoteVideoStreamType(String userId, int streamType) {
    }

    public void setRemoteViewFillMode(String userId, int mode) {
    }

    public void switchCamera() {
    }

    public void setVideoEncoderParam(TRTCCloudDef.TRTCVideoEncParam param) {
        videoEncoderParam = param;
    }

    public TRTCCloudDef.TRTCVideoEncParam videoEncoderParam() {
        return videoEncoderParam;
    }

    public void enableEncSmallVideoStream(boolean enable, TRTCCloudDef.TRTCVideoEncParam smallParam) {
    }

    public void setAudioQuality(int quality) {
        audioQuality = quality;
    }

    public int audioQuality() {
        return audioQuality;
    }

    public void setLocalRenderParams(TRTCCloudDef.TRTCRenderParams params) {
    }

    public void setGSensorMode(int mode) {
    }

    public void setVideoEncoderMirror(boolean mirror) {
    }

    public void setVideoEncoderRotation(int rotation) {
    }

    public void stopScreenCapture() {
    }

    public TXBeautyManager getBeautyManager() {
        return beautyManager;
    }

    /** Another party enters the room with camera and mic on. */
    public void remoteUserEnters(String userId) {
        remoteVideos.add(userId);
        if (listener != null) {
            listener.onRemoteUserEnterRoom(userId);
            listener.onUserVideoAvailable(userId, true);
            listener.onUserAudioAvailable(userId, true);
        }
    }

    /** Another party leaves the room. */
    public void remoteUserLeaves(String userId) {
        remoteVideos.remove(userId);
        if (listener != null) {
            listener.onRemoteUserLeaveRoom(userId, 0);
        }
    }

    /** The engine's periodic statistics. */
    public void reportStatistics(TRTCStatistics statistics) {
        if (listener != null) {
            listener.onStatistics(statistics);
        }
    }
}
