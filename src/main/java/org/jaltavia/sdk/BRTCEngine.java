package org.jaltavia.sdk;

import android.content.Context;

import com.baijiayun.utils.LogUtil;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;
import com.tencent.trtc.TRTCStatistics;

import org.jaltavia.sdk.b.b.b_2;
import org.jaltavia.sdk.model.config.AudioConfig;
import org.jaltavia.sdk.model.config.ScreenConfig;
import org.jaltavia.sdk.model.config.VideoConfig;

/**
 * The RTC engine, one per process, on Tencent TRTC: it enters a room as anchor, sends and
 * receives the streams it is told to, and turns TRTC's events into the handler's, with users
 * named by integer ids. Log, encoder, audio and mirror settings are kept here until a TRTC
 * backend that applies them (TrtcAdapter with TRTCCloudWrapper) is joined.
 */
public class BRTCEngine extends a_2 {
    private static final String TAG = "BRTCEngine";
    private static BRTCEngine instance;

    private final TRTCCloud cloud;
    private r handler;
    private boolean enableEvents;
    private int logLevel;
    private String logPath;
    private String extraParams;
    private String roomId;
    private int localUid;
    private VideoConfig videoConfig;
    private ScreenConfig screenConfig;
    private RenderMode encMirror = RenderMode.BRTCVideoMirrorNone;
    private RenderMode localMirror = RenderMode.BRTCVideoMirrorNone;

    private BRTCEngine(Context context) {
        cloud = TRTCCloud.sharedInstance(context);
        cloud.setListener(new Listener());
    }

    public static synchronized BRTCEngine getInstance(Context context) {
        if (instance == null) {
            instance = new BRTCEngine(context.getApplicationContext());
        }
        return instance;
    }

    static synchronized void releaseInstance() {
        if (instance != null) {
            instance.cloud.setListener(null);
            TRTCCloud.destroySharedInstance();
            instance = null;
        }
    }

    public void setEventHandler(r handler) {
        this.handler = handler;
    }

    public void setEnableEvents(boolean enable) {
        this.enableEvents = enable;
    }

    public void setLogLevel(int level) {
        this.logLevel = level;
    }

    public void setLogPath(String path) {
        this.logPath = path;
    }

    public void setExtraParams(String params) {
        this.extraParams = params;
    }

    public String getVersion() {
        return TRTCCloud.getSDKVersion();
    }

    public void enterRoom(AudioConfig config) {
        roomId = config.roomId;
        localUid = config.userId.id;
        TRTCCloudDef.TRTCParams params = new TRTCCloudDef.TRTCParams();
        params.sdkAppId = toInt(config.appId);
        params.roomId = toInt(config.roomId);
        params.userId = String.valueOf(localUid);
        params.userSig = config.token;
        LogUtil.i(TAG, "enterRoom " + roomId + " as " + localUid);
        cloud.enterRoom(params, TRTCCloudDef.TRTC_APP_SCENE_LIVE);
        cloud.switchRole(TRTCCloudDef.TRTCRoleAnchor);
    }

    public void leaveRoom() {
        cloud.exitRoom();
    }

    public void switchCamera() {
        cloud.switchCamera();
    }

    public void setVideoEncoderConfig(VideoConfig config) {
        this.videoConfig = config;
    }

    public void setScreenConfig(ScreenConfig config) {
        this.screenConfig = config;
    }

    public void setEncMirror(RenderMode mode) {
        this.encMirror = mode;
    }

    public void setLocalMirror(RenderMode mode) {
        this.localMirror = mode;
    }

    public void muteLocalVideo(boolean mute) {
        cloud.muteLocalVideo(mute);
    }

    public void muteLocalAudio(boolean mute) {
        cloud.muteLocalAudio(mute);
    }

    public void setLocalAudioEnabled(boolean enabled) {
        if (enabled) {
            cloud.startLocalAudio();
        } else {
            cloud.stopLocalAudio();
        }
    }

    public void muteAllRemoteAudio(boolean mute) {
        cloud.muteAllRemoteAudio(mute);
    }

    public void muteAllRemoteVideo(boolean mute) {
        cloud.muteAllRemoteVideoStreams(mute);
    }

    public void muteRemoteVideo(int uid, boolean mute) {
        cloud.muteRemoteVideoStream(String.valueOf(uid), mute);
    }

    public void muteRemoteAudio(int uid, boolean mute) {
        cloud.muteRemoteAudio(String.valueOf(uid), mute);
    }

    public void setRemoteRenderMode(int uid, StatsListener mode) {
        cloud.setRemoteViewFillMode(String.valueOf(uid), mode == StatsListener.BRTCVideoRenderModeFill
                ? TRTCCloudDef.TRTC_VIDEO_RENDER_MODE_FILL : TRTCCloudDef.TRTC_VIDEO_RENDER_MODE_FIT);
    }

    public void setRemoteStreamType(int uid, ErrorListener type) {
        cloud.setRemoteVideoStreamType(String.valueOf(uid), type == ErrorListener.BRTCVideoStreamTypeBig
                ? TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG : TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_SMALL);
    }

    public void startRemoteView(int uid, BRTCCanvas canvas) {
        cloud.startRemoteView(String.valueOf(uid), videoViewOf(canvas));
    }

    public void startLocalPreview(BRTCCanvas canvas) {
        cloud.startLocalPreview(true, videoViewOf(canvas));
    }

    public void stopLocalPreview() {
        cloud.stopLocalPreview();
    }

    private static TXCloudVideoView videoViewOf(BRTCCanvas canvas) {
        return canvas != null && canvas.getView() instanceof TXCloudVideoView ? (TXCloudVideoView) canvas.getView() : null;
    }

    private static int toInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** TRTC's events as the handler's, while events are enabled. */
    private class Listener extends TRTCCloudListener {

        private r handler() {
            return enableEvents ? handler : null;
        }

        @Override
        public void onEnterRoom(long result) {
            r h = handler();
            if (h == null) {
                return;
            }
            if (result > 0) {
                h.onJoinedRoom(roomId, localUid, new org.jaltavia.sdk.b.b.a_2());
            } else {
                h.onError((int) result);
            }
        }

        @Override
        public void onExitRoom(int reason) {
            r h = handler();
            if (h != null) {
                h.onLeaveRoom(j_2.BRtcUserOfflineReasonQuit);
            }
        }

        @Override
        public void onRemoteUserEnterRoom(String userId) {
            r h = handler();
            if (h != null) {
                h.onUserJoined(roomId, toInt(userId));
            }
        }

        @Override
        public void onRemoteUserLeaveRoom(String userId, int reason) {
            r h = handler();
            if (h != null) {
                h.onUserLeave(roomId, toInt(userId), reason == 0 ? j_2.BRtcUserOfflineReasonQuit : j_2.BRtcUserOfflineReasonDropped);
            }
        }

        @Override
        public void onUserVideoAvailable(String userId, boolean available) {
            r h = handler();
            if (h != null) {
                h.onUserVideoAvailable(toInt(userId), available);
            }
        }

        @Override
        public void onUserAudioAvailable(String userId, boolean available) {
            r h = handler();
            if (h != null) {
                h.onUserAudioAvailable(toInt(userId), available);
            }
        }

        @Override
        public void onFirstVideoFrame(String userId, int streamType, int width, int height) {
            r h = handler();
            if (h != null) {
                h.onFirstVideoFrameRendered(toInt(userId), width, height);
            }
        }

        @Override
        public void onSendFirstLocalAudioFrame() {
            r h = handler();
            if (h != null) {
                h.onSendFirstLocalAudioFrame(localUid);
            }
        }

        @Override
        public void onSendFirstLocalVideoFrame(int streamType) {
            r h = handler();
            if (h != null) {
                h.onSendFirstLocalVideoFrame(localUid);
            }
        }

        @Override
        public void onStatistics(TRTCStatistics statistics) {
            r h = handler();
            if (h == null) {
                return;
            }
            b_2 stats = new b_2();
            stats.c = statistics.upLoss;
            stats.d = statistics.downLoss;
            for (TRTCStatistics.TRTCLocalStatistics local : statistics.localArray) {
                b_2.a_2 s = new b_2.a_2();
                s.a = local.width;
                s.b = local.height;
                s.c = local.frameRate;
                s.d = local.videoBitrate;
                s.f = local.audioBitrate;
                stats.g.add(s);
            }
            for (TRTCStatistics.TRTCRemoteStatistics remote : statistics.remoteArray) {
                b_2.b_3 s = new b_2.b_3();
                s.a = remote.userId;
                s.b = remote.finalLoss;
                s.c = remote.width;
                s.d = remote.height;
                s.e = remote.frameRate;
                s.f = remote.videoBitrate;
                s.h = remote.audioBitrate;
                stats.h.add(s);
            }
            h.onStatistics(stats);
        }
    }
}
