/*
 * Adapts the app's RTC engine interface onto a single BRTCEngine instance, translating uids,
 * render and mirror modes and stream types into that engine's calls. initEngine must run first: it
 * creates the SDK event handler, configures logging and extra parameters, and builds the encoder
 * config that publish and the resolution methods later read. joinRoom then enters the room, and
 * publish, subscribe, play and the mute methods drive media, while stream-quality calculators turn
 * pushed stats into freeze callbacks on the registered observer. Several flags (published,
 * attached audio/video, first-preview, remote mute) are shared across these methods and must stay
 * in step with what was last sent to the engine.
 */
package com.baijiayun.bjyrtcengine;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.baijiayun.bjyrtcengine.Defines.BJYRtcCommon;
import com.baijiayun.bjyrtcengine.EventHandler.BRTCSdkEventHandler;
import com.baijiayun.bjyrtcengine.Tools.StreamQualityCalculatorBase;
import com.baijiayun.bjyrtcengine.Tools.StreamQualityLocalCalculator;
import com.baijiayun.bjyrtcengine.Tools.Utility;
import com.baijiayun.bjyrtcsdk.Common.Enums;
import com.baijiayun.bjyrtcsdk.Util.LogUtil;
import com.baijiayun.bjyrtcsdk.VideoBaseProps;
import com.baijiayun.bjyrtcsdk.VideoEncConfig;
import com.baijiayun.utils.LogLevel;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.jaltavia.sdk.BRTCEngine;
import org.jaltavia.sdk.ErrorListener;
import org.jaltavia.sdk.RenderMode;
import org.jaltavia.sdk.StatsListener;
import org.jaltavia.sdk.model.UserId;
import org.jaltavia.sdk.model.config.AudioConfig;
import org.jaltavia.sdk.model.config.ScreenConfig;
import org.jaltavia.sdk.model.config.VideoConfig;

public class BRTCAdapter extends BaseAdapter implements StreamQualityCalculatorBase.StreamQualityEvent {
    private static final String TAG = "bjyrtc-BRTCAdapter";
    private BRTCEngine mBRTCEngine;
    private AudioConfig mBRTCConfig;
    /**
     * Overwritten by the "engine_type" parameter in initEngine; subscribe and unsubscribe use it
     * to decide whether remote audio is muted per user.
     */
    private BJYRtcCommon.BJYEngineType mEngineType = BJYRtcCommon.BJYEngineType.BJY_ENGINE_TYPE_BRTC_TRTC;
    private String mAppId;
    private String mRoomId;
    private String mUid;
    private Application mApp;
    /**
     * Filled only by play, so the render-mode listener in createVideoCanvas can map a canvas back
     * to its uid; dispose disposes every key and clears it.
     */
    private Map<BJYRtcEngine.BJYVideoCanvas, String> mCanvasMap = new HashMap<>();
    private boolean mFrontCamera = true;
    /**
     * Holds the local audio state captured when a phone call starts, so phoneStateChanged can
     * restore it when the call ends.
     */
    private boolean mOldStatus = false;
    private BRTCSdkEventHandler mBRTCSdkEventHandler;
    /**
     * Keyed by uid; pushRemoteStreamStats and EnableCheckFreezed only act on uids that already
     * have an entry here.
     */
    private ConcurrentHashMap<String, StreamQualityCalculatorBase> mRemoteCalculatorMap = new ConcurrentHashMap<>();
    private StreamQualityCalculatorBase mLocalCalculator;
    private List<String> mUidList = new ArrayList<>();
    //服务器配置的值
    private int mWebrtcType = 1;
    private int mStreamType = 1;
    /**
     * Each pair is indexed by stream type as described in setBlockConfig: index 0 is filled by
     * streamType 1 and index 1 by streamType 2.
     */
    private int[] mVideoLossRate = {20, 20};
    private int[] mAudioLossRate = {30, 30};
    private int[] mPubFps = {5, 5};
    private int[] mSubFps = {5, 5};
    private int[] mWin = {6, 6};
    /**
     * One flag shared by all remote users: the last muteRemoteVideo or muteRemoteAudio call wins,
     * and EnableCheckFreezed passes these values to startCheck.
     */
    private boolean mMuteRemoteVideo = false;
    private boolean mMuteRemoteAudio = false;
    /**
     * Set by the first publish; afterwards publish only toggles video mute instead of reapplying
     * the encoder config.
     */
    private boolean isStartLocalPreview = false;

    public BRTCAdapter(Context context) {
        super(context);
        mContext = context;
        // The cast throws ClassCastException unless the context passed in is an Application.
        mApp = (Application) mContext;
    }

    @Override
    public boolean initEngine(Map<String, Object> parameters) {
        mBRTCSdkEventHandler = new BRTCSdkEventHandler(mContext, this);
        mBRTCEngine = BRTCEngine.getInstance(mContext);
        LogUtil.i(TAG, "BRTC instance: " + mBRTCEngine);
        mBRTCEngine.setEventHandler(mBRTCSdkEventHandler);
        mBRTCEngine.setEnableEvents(true);
        mBRTCEngine.setLogLevel(LogLevel.DEBUG.val);
        // getExternalFilesDir can return null, in which case the path starts with the text "null".
        String rtcLogPath = mContext.getExternalFilesDir(null) + "/bjyLogFile/log/brtc";
        mBRTCEngine.setLogPath(rtcLogPath);
        // getJson returns null on a read error and an empty string when no stream opens, so both
        // are checked before passing the text to the engine.
        String extraParams = getJson(R.raw.brtc_extra_params, mContext);
        if (null != extraParams && !extraParams.isEmpty()) {
            mBRTCEngine.setExtraParams(extraParams);
        }
        // String.valueOf turns a missing key into the text "null", which is then stored as the
        // token or app id.
        mToken = String.valueOf(parameters.get("token"));
        mAppId = String.valueOf(parameters.get("appId"));

        // A missing "engine_type" key leaves mEngineType null, so the VLOUD checks in subscribe
        // and unsubscribe then fail.
        mEngineType = (BJYRtcCommon.BJYEngineType) parameters.get("engine_type");
        // publish and updateVideoResolution cast the selected props of this config to
        // BRTCVideoProps, so it must be created here before either runs.
        mVideoEncConfig = new BRTCVideoEncConfig();
        com.baijiayun.utils.LogUtil.cleanLogFile();
        return true;
    }

    @Override
    public boolean setBlockConfig(List<Map<String, Object>> config) {
        // Entries are applied in list order, so mWebrtcType and mStreamType end up holding the
        // values of the last entry.
        for (int i = 0; i < config.size(); i++) {
            Map<String, Object> webrtcConf = config.get(i);
            try {
                // Values go through String.valueOf, then parseDouble, then an int cast, so 2.0 or
                // "2" both give 2 and 15.7 becomes 15. A missing key becomes "null" and throws.
                mWebrtcType = (int) Double.parseDouble(String.valueOf(webrtcConf.get("webrtcType")));
                mStreamType = (int) Double.parseDouble(String.valueOf(webrtcConf.get("streamType")));
                // Only webrtcType 2 writes thresholds. Example: {webrtcType 2, streamType 2,
                // videoLossRate 15} sets mVideoLossRate[1] to 15 and leaves index 0 at its
                // default.
                if (mWebrtcType == 2) {
                    if (mStreamType == 1) {
                        //0为大流,1为小流 流类型与loss_rate,pub_fps,sub_fps,win下标对应
                        mVideoLossRate[0] = (int) Double.parseDouble(String.valueOf(webrtcConf.get("videoLossRate")));
                        mAudioLossRate[0] = (int) Double.parseDouble(String.valueOf(webrtcConf.get("audioLossRate")));
                        mPubFps[0] = (int) Double.parseDouble(String.valueOf(webrtcConf.get("pubFps")));
                        mSubFps[0] = (int) Double.parseDouble(String.valueOf(webrtcConf.get("subFps")));
                        mWin[0] = (int) Double.parseDouble(String.valueOf(webrtcConf.get("win")));
                    } else if (mStreamType == 2) {
                        mVideoLossRate[1] = (int) Double.parseDouble(String.valueOf(webrtcConf.get("videoLossRate")));
                        mAudioLossRate[1] = (int) Double.parseDouble(String.valueOf(webrtcConf.get("audioLossRate")));
                        mPubFps[1] = (int) Double.parseDouble(String.valueOf(webrtcConf.get("pubFps")));
                        mSubFps[1] = (int) Double.parseDouble(String.valueOf(webrtcConf.get("subFps")));
                        mWin[1] = (int) Double.parseDouble(String.valueOf(webrtcConf.get("win")));
                    }
                }
            } catch (NumberFormatException e) {
                // Fields already written for this entry before the failing key keep their new
                // values; only the stream type is reset to 0.
                mStreamType = 0;
                e.printStackTrace();
            }
        }
        return true;
    }

    @Override
    public int joinRoom(Map<String, Object> webrtcParams) {
        if (mBRTCEngine != null) {
            mRoomId = String.valueOf(webrtcParams.get("roomid"));
            // Integer.parseInt below throws NumberFormatException for a non-numeric uid, and
            // nothing here catches it.
            mUid = String.valueOf(webrtcParams.get("uid"));
            mLocalUserId = mUid;
            mBRTCConfig
                    = new AudioConfig(mAppId, mRoomId, new UserId(Integer.parseInt(mLocalUserId)), mToken, mApp);
            mBRTCConfig.roomId = mRoomId;
            mBRTCConfig.userId = new UserId(Integer.parseInt(mUid));
            mBRTCConfig.token = mToken;
            // Unchecked casts: if "webrtc_info" or "webrtc_ext" holds something other than a map,
            // a ClassCastException is thrown.
            Map<String, Object> webrtcInfo = (Map<String, Object>) webrtcParams.get("webrtc_info");
            if (null != webrtcInfo) {
                Map<String, Object> webrtcExt = (Map<String, Object>) webrtcInfo.get("webrtc_ext");
                if (null != webrtcExt) {
                    parseWebrtcExt(webrtcExt);
                }
            }
            if (null != mBRTCSdkEventHandler) {
                // Given the local uid before entering the room so the handler has it when the
                // engine's events arrive.
                mBRTCSdkEventHandler.setLocalUserId(mLocalUserId);
            }
            mBRTCEngine.enterRoom(mBRTCConfig);
        }
        // Returns 0 whether or not the engine existed and the room was entered.
        return 0;
    }

    /**
     * Any mode other than Fill, including null, maps to Fit.
     */
    private StatsListener bjyRenderModeToBRTCMode (BJYRtcCommon.BJYRtcRenderMode renderMode) {
        if (renderMode == BJYRtcCommon.BJYRtcRenderMode.BJYRtcRenderModeFill) {
            return StatsListener.BRTCVideoRenderModeFill;
        } else {
            return StatsListener.BRTCVideoRenderModeFit;
        }
    }

    @Override
    public BJYRtcEngine.BJYVideoCanvas createVideoCanvas(boolean isLocal) {
        BJYRtcEngine.BJYVideoCanvas canvas = new BJYRtcEngine.BJYVideoCanvas(mContext, true, mEngineType);
        canvas.addVideoRenderModeChangedListener(new BJYRtcEngine.BJYVideoCanvas.onVideoRenderModeChangedListener() {
            @Override
            public void onRenderModeChanged(BJYRtcEngine.BJYVideoCanvas videoCanvas, BJYRtcCommon.BJYRtcRenderMode renderMode) {
                // A canvas has no uid until play has been called with it, so a render-mode change
                // before that is only logged and dropped.
                String uid = mCanvasMap.get(videoCanvas);
                if (uid == null) {
                    LogUtil.w(TAG, "Receive render mode changed but not found uid, current canvas size:" + mCanvasMap.size());
                    return;
                }
                // Uses the session type that play stored on the canvas to build the engine's
                // numeric id.
                String brtcUid = Enums.convertToBRTCUid(uid, videoCanvas.getSessionType());
                if (mBRTCEngine != null) {
                    mBRTCEngine.setRemoteRenderMode(Integer.parseInt(brtcUid), bjyRenderModeToBRTCMode(renderMode));
                }
            }
        });
        return canvas;
    }

    @Override
    public int enableDualStreamMode(boolean enabled) {
        return super.enableDualStreamMode(enabled);
    }

    @Override
    public void muteAllRemoteAudio(boolean mute) {
        if (null != mBRTCEngine) {
            mBRTCEngine.muteAllRemoteAudio(mute);
        }
    }

    @Override
    public void muteAllRemoteVideo(boolean mute) {
        if (null != mBRTCEngine) {
            mBRTCEngine.muteAllRemoteVideo(mute);
        }
    }

    private void firstPublishVideo() {
        // Reads the encoder config chosen in mVideoEncConfig, so initEngine must have run or this
        // throws NullPointerException.
        BRTCVideoEncConfig.BRTCVideoProps brtcVideoProps = (BRTCVideoEncConfig.BRTCVideoProps) mVideoEncConfig.getSelectedVideoProp();
        mBRTCEngine.setVideoEncoderConfig(brtcVideoProps.brtcVideoEncoderConfig);
        mBRTCEngine.muteLocalVideo(false);
        // Marks the encoder as configured so later publish calls skip this method.
        isStartLocalPreview = true;
    }

    @Override
    public void publish(boolean enableAudio, boolean enableVideo) {
        if (mBRTCEngine != null) {
            // The first publish applies the encoder settings; video is then muted again if
            // enableVideo is false.
            if (!isStartLocalPreview) {
                firstPublishVideo();
                if (!enableVideo) {
                    mBRTCEngine.muteLocalVideo(true);
                }
            } else {
                // After the first publish only the video mute state changes; the encoder settings
                // stay as last applied.
                mBRTCEngine.muteLocalVideo(enableVideo?false:true);
            }
            mBRTCEngine.setScreenConfig(new ScreenConfig());
            mBRTCEngine.setLocalAudioEnabled(false);
            mBRTCEngine.muteLocalAudio(true);
            mSelfPublished=true;
            isVideoAttached = enableVideo;
            isAudioAttached = enableAudio;
            // The local calculator is created once and configured from the index-0 thresholds at
            // that moment, so later setBlockConfig calls do not reach it.
            if (null == mLocalCalculator) {
                mLocalCalculator = new StreamQualityLocalCalculator();
                mLocalCalculator.addStreamQualityEvent(this);
                mLocalCalculator.setConfigurations(mPubFps[0], mVideoLossRate[0], mAudioLossRate[0], mWin[0]);
            }
            // Turned on again on every publish because unpublish and dispose switch it off and
            // reset it.
            mLocalCalculator.toggleCheck(true);
            mLocalCalculator.startCheck(isVideoAttached, isAudioAttached);
            if (null != mRtcEventObserver) {
                LogUtil.i(TAG, "[callback] onPublishResult, self publish, uid=" + mLocalUserId);
                // Reported as the camera-master session with the local uid, without waiting for
                // any engine confirmation.
                mRtcEventObserver.onPublishResult(Enums.SessionTypeToInteger(Enums.BJYSessionType.BJY_SESSION_CAMERA_MASTER), mLocalUserId);
            }
        }
    }

    @Override
    public void unpublish() {
        if (null != mBRTCEngine) {
            mBRTCEngine.muteLocalVideo(true);
            mBRTCEngine.muteLocalAudio(true);
        }
        // State flags are cleared even when no engine exists, so isPublished and the attached
        // getters report unpublished.
        mSelfPublished=false;
        isVideoAttached = false;
        isAudioAttached = false;
        if (null != mLocalCalculator) {
            mLocalCalculator.toggleCheck(false);
            mLocalCalculator.reset();
        }
        if (null != mRtcEventObserver) {
            LogUtil.i(TAG, "[callback] onUnpublishResult, uid=" + mLocalUserId);
            mRtcEventObserver.onUnpublishResult(
                    Enums.SessionTypeToInteger(Enums.BJYSessionType.BJY_SESSION_CAMERA_MASTER),
                    mLocalUserId);
        }
    }

    /**
     * Stops at the first missing piece: no config, no matching resolution (selectVideoByResolution
     * false), no selected props, no engine or no encoder config.
     */
    private void updateVideoResolution(int width, int height) {
        if (null == mVideoEncConfig) {
            return;
        }
        if (!mVideoEncConfig.selectVideoByResolution(width, height)) {
            return;
        }
        BRTCVideoEncConfig.BRTCVideoProps videoProp = (BRTCVideoEncConfig.BRTCVideoProps) mVideoEncConfig.getSelectedVideoProp();
        if (null == videoProp || null == mBRTCEngine) {
            return;
        }
        VideoConfig videoEncoderConfig = videoProp.brtcVideoEncoderConfig;
        if (null == videoEncoderConfig) {
            return;
        }
        LogUtil.i(TAG, "change video resolution: " + videoEncoderConfig.resolution.width + "x" +
                videoEncoderConfig.resolution.height + "@" + videoEncoderConfig.fps + ", bitrate_mode:" + videoEncoderConfig.bitrateMode);
        // Orientation is forced to landscape on the shared encoder config object before it is
        // applied.
        videoEncoderConfig.orientation = VideoConfig.Orientation.ORIENTATION_MODE_LANDSACPE;
        mBRTCEngine.setVideoEncoderConfig(videoEncoderConfig);
        //切换分辨率后需要重新设置一下镜像
        BJYRtcCommon.VideoMirrorMode mirrorMode = mVideoEncMirrorMode;
        // Clearing the cached mode defeats the equality check in setEncVideoMirrorMode, so the
        // same mode is sent to the engine again instead of being skipped.
        mVideoEncMirrorMode = null;
        setEncVideoMirrorMode(mirrorMode);
    }

    @Override
    public void changeVideoResolutionByLevel(int resolutionLevel) {
        // Converts the level to a width and height and then takes the same path as the
        // width/height overload.
        VideoBaseProps.VideoResolution videoResolution = Utility.getVideoResolutionByLevel(resolutionLevel);
        updateVideoResolution(videoResolution.width, videoResolution.height);
    }

    @Override
    public void changeVideoResolutionByLevel(int videoWidth, int videoHeight) {
        updateVideoResolution(videoWidth, videoHeight);
    }

    @Override
    public boolean isAudioAttached() {
        return isAudioAttached;
    }

    @Override
    public boolean isVideoAttached() {
        return isVideoAttached;
    }

    @Override
    public boolean isFrontCamera() {
        return mFrontCamera;
    }

    @Override
    public void dispose() {
        // Nothing is released unless both the engine and the handler exist, which only holds after
        // initEngine.
        if (null != mBRTCEngine && null != mBRTCSdkEventHandler) {
            // Leaves only when the handler reports the room as joined, muting all local and remote
            // media first.
            if (mBRTCSdkEventHandler.getJoinRoomState()) {
                mBRTCEngine.muteLocalVideo(true);
                mBRTCEngine.muteLocalAudio(true);
                mBRTCEngine.muteAllRemoteVideo(true);
                mBRTCEngine.muteAllRemoteAudio(true);
                mBRTCEngine.leaveRoom();
            }
            if (null != mLocalCalculator) {
                mLocalCalculator.toggleCheck(false);
                mLocalCalculator.reset();
            }
            // Each remote calculator is stopped and reset but stays in the map.
            if (null != mRemoteCalculatorMap) {
                Iterator localIterator = mRemoteCalculatorMap.entrySet().iterator();
                while (localIterator.hasNext()) {
                    Map.Entry entry = (Map.Entry) localIterator.next();
                    StreamQualityCalculatorBase calculatorBase = (StreamQualityCalculatorBase) entry.getValue();
                    calculatorBase.toggleCheck(false);
                    calculatorBase.reset();
                }
            }
            for (HashMap.Entry<BJYRtcEngine.BJYVideoCanvas, String> entry : mCanvasMap.entrySet()) {
                entry.getKey().dispose();
            }
            mCanvasMap.clear();
        }
    }

    @Override
    public BJYRtcCommon.VideoMirrorMode getEncVideoMirrorMode() {
        return super.getEncVideoMirrorMode();
    }

    @Override
    public void setEncVideoMirrorMode(BJYRtcCommon.VideoMirrorMode videoMirrorMode) {
        // The cached mode is compared first, so repeating the current mode sends nothing to the
        // engine.
        if (videoMirrorMode == mVideoEncMirrorMode) {
            return;
        }

        if (null == mVideoEncConfig
                || null == (BRTCVideoEncConfig.BRTCVideoProps) mVideoEncConfig.getSelectedVideoProp()
                || null == mBRTCEngine) {
            return;
        }

        // The cache is updated only once the engine and selected props exist, so a call made
        // earlier leaves it unchanged and is applied when repeated later.
        mVideoEncMirrorMode = videoMirrorMode;
        // NONE, null or any other value falls through to no mirroring.
        RenderMode mode = RenderMode.BRTCVideoMirrorNone;
        if (videoMirrorMode == BJYRtcCommon.VideoMirrorMode.HORIZONTAL_MIRROR) {
            mode = RenderMode.BRTCVideoMirrorHorizontal;
        } else if (videoMirrorMode == BJYRtcCommon.VideoMirrorMode.VERTICAL_MIRROR) {
            mode = RenderMode.BRTCVideoMirrorVertical;
        } else if (videoMirrorMode == BJYRtcCommon.VideoMirrorMode.HORIZONTAL_VERTICAL_MIRROR) {
            mode = RenderMode.BRTCVideoMirrorHorizontalVertical;
        }
        mBRTCEngine.setEncMirror(mode);
    }

    @Override
    public boolean doTest() {
        return super.doTest();
    }

    @Override
    public void setLocalVideoMirror(BJYRtcCommon.VideoMirrorMode localMirrorMode) {
        if (null == mBRTCEngine) {
            return;
        }
        // Unlike the encoder mirror, the preview mirror is not cached and is sent on every call.
        RenderMode mirrorMode = RenderMode.BRTCVideoMirrorNone;
        if (localMirrorMode == BJYRtcCommon.VideoMirrorMode.HORIZONTAL_MIRROR) {
            mirrorMode = RenderMode.BRTCVideoMirrorHorizontal;
        } else if (localMirrorMode == BJYRtcCommon.VideoMirrorMode.VERTICAL_MIRROR) {
            mirrorMode = RenderMode.BRTCVideoMirrorVertical;
        } else if (localMirrorMode == BJYRtcCommon.VideoMirrorMode.HORIZONTAL_VERTICAL_MIRROR) {
            mirrorMode = RenderMode.BRTCVideoMirrorHorizontalVertical;
        }
        mBRTCEngine.setLocalMirror(mirrorMode);
    }

    @Override
    public int setRemoteDefaultVideoStreamType(BJYRtcCommon.DualStreamType dualStreamType) {
        return super.setRemoteDefaultVideoStreamType(dualStreamType);
    }

    @Override
    public int setRemoteVideoStreamType(String uid, int sessionType, BJYRtcCommon.DualStreamType dualStreamType) {
        if (null != mBRTCEngine) {
            mBRTCEngine.setRemoteStreamType(Integer.parseInt(uid),
                    dualStreamType == BJYRtcCommon.DualStreamType.VIDEO_STREAM_HIGH ? ErrorListener.BRTCVideoStreamTypeBig
                    : ErrorListener.BRTCVideoStreamTypeSub);
        }
        return -1;
    }

    public void pushLocalStreamStats(BJYRtcEventObserver.LocalStreamStats stats) {
        if (null != mLocalCalculator) {
            // Dropped when no publish has created the local calculator yet.
            mLocalCalculator.addLocalStats(stats, mEngineType, false);
        }
    }

    @Override
    public void publish(boolean enableAudio, boolean enableVideo, boolean enableData) {

    }

    public void pushRemoteStreamStats(String uid, BJYRtcEventObserver.RemoteStreamStats stats, boolean audio, boolean video) {
        // Stats for a uid without a registered calculator are ignored.
        StreamQualityCalculatorBase remoteCalculator = (StreamQualityCalculatorBase) mRemoteCalculatorMap.get(uid);
        if (null != remoteCalculator) {
            remoteCalculator.addRemoteStats(stats, video, audio, mEngineType, false, false);
        }
    }

    @Override
    public void setRtcLagConfigs(int videoLossRate, int audioLossRate, int pubFps, int subFps) {

    }
    @Override
    public void play(String uid, BJYRtcEngine.BJYVideoCanvas canvas, int sessionType) {
        // The stored uid is the caller's uid, while the engine receives the converted id built
        // from uid and session type.
        String tempUid = Enums.convertToBRTCUid(uid, sessionType);
        canvas.setSessionType(sessionType);
        // Playing the same canvas again replaces its uid, since the map is keyed by canvas.
        mCanvasMap.put(canvas, uid);
        if (null != mBRTCEngine) {
            LogUtil.i(TAG, "startRemoteView, id=" + tempUid);
            mBRTCEngine.startRemoteView(Integer.parseInt(tempUid), canvas.getBRTCCanvas());
        }
    }

    @Override
    public void startPreview(BJYRtcEngine.BJYVideoCanvas canvas) {
        if (mBRTCEngine != null) {
            mBRTCEngine.startLocalPreview(canvas.getBRTCCanvas());
        }
    }

    @Override
    public void stopPreview() {
        if (null != mBRTCEngine) {
            mBRTCEngine.stopLocalPreview();
        }
    }

    public void EnableCheckFreezed(boolean bEnble, String uid) {
        Log.d(TAG, "[callback] EnableCheckFreezed enter bEnble:" + bEnble + " uid: " + uid);
        if (null != mRemoteCalculatorMap) {
            Iterator localIterator = mRemoteCalculatorMap.entrySet().iterator();
            while (localIterator.hasNext()) {
                Map.Entry entry = (Map.Entry) localIterator.next();
                StreamQualityCalculatorBase calculatorBase = (StreamQualityCalculatorBase) entry.getValue();
                // The whole map is walked but only the entry whose key equals uid is changed; uid
                // must not be null.
                if (uid.equals(entry.getKey())) {
                    calculatorBase.toggleCheck(bEnble);
                    // Disabling also resets the calculator; enabling restarts it with the shared
                    // remote mute flags.
                    if (!bEnble) {
                        calculatorBase.reset();
                    } else {
                        calculatorBase.startCheck(mMuteRemoteVideo, mMuteRemoteAudio);
                    }
                    LogUtil.i(TAG, "EnableCheckFreezed user id: " + entry.getKey() + " bEnble: " + bEnble);
                }
            }
        }
    }

    @Override
    public void subscribe(String uid, boolean audio, boolean video, int sessionType) {
        if (null != mBRTCEngine) {
            String brtcUid = Enums.convertToBRTCUid(uid, sessionType);
            LogUtil.d(TAG, "subscribe uid: " + uid + " type: " + sessionType + " brtcId: " + brtcUid);
            // Video is unmuted only when requested, and the big stream is always asked for on
            // subscribe.
            mBRTCEngine.muteRemoteVideo(Integer.parseInt(brtcUid), !video);
            mBRTCEngine.setRemoteStreamType(Integer.parseInt(brtcUid), ErrorListener.BRTCVideoStreamTypeBig);
            // Per-user remote audio is only muted or unmuted for the VLOUD engine type; other
            // types leave remote audio as it is.
            if (mEngineType == BJYRtcCommon.BJYEngineType.BJY_ENGINE_TYPE_BRTC_VLOUD) {
                mBRTCEngine.muteRemoteAudio(Integer.parseInt(brtcUid), !audio);
            }
            // The handler is told directly that remote video is available, using the caller's uid
            // and session type.
            mBRTCSdkEventHandler.onRemoteVideoAvailable(uid, sessionType);
        }
    }

    @Override
    public void unsubscribe(String uid, int sessionType) {
        if (null != mBRTCEngine) {
            String brtcUid = Enums.convertToBRTCUid(uid, sessionType);
            if (mEngineType == BJYRtcCommon.BJYEngineType.BJY_ENGINE_TYPE_BRTC_VLOUD) {
                mBRTCEngine.muteRemoteAudio(Integer.parseInt(brtcUid), true);
            }
            // The unsubscribe result is reported only when the engine exists.
            mBRTCEngine.muteRemoteVideo(Integer.parseInt(brtcUid), true);
            if (null != mRtcEventObserver) {
                LogUtil.d(TAG,  "[callback] onUnsubscribeResult, uid=" + uid +
                        ", type=" + sessionType);
                mRtcEventObserver.onUnsubscribeResult(sessionType, uid);
            }
        }
    }

    @Override
    public void unmuteRemoteVideo(String uid, BJYRtcEngine.BJYVideoCanvas canvas, int sessionType) {
        if (null != mBRTCEngine) {
            // The uid is parsed as given, without convertToBRTCUid, so it must already be the
            // engine's numeric id.
            mBRTCEngine.muteRemoteVideo(Integer.parseInt(uid), false);
        }
    }

    @Override
    public void muteRemoteVideo(String uid, boolean mute, int video) {
        if (mBRTCEngine != null) {
            // The shared flag is updated before the call and only when an engine exists.
            mMuteRemoteVideo = mute;
            mBRTCEngine.muteRemoteVideo(Integer.parseInt(uid), mute);
        }
    }

    @Override
    public void muteRemoteAudio(String uid, boolean mute, int audio) {
        if (mBRTCEngine != null) {
            mMuteRemoteAudio = mute;
            mBRTCEngine.muteRemoteAudio(Integer.parseInt(uid), mute);
        }
    }

    @Override
    public int muteLocalCamera(boolean mute) {
        if (null == mBRTCEngine) {
            return -1;
        }
        // The attached flag follows the mute call and returns -1 without change when no engine
        // exists.
        isVideoAttached = !mute;
        mBRTCEngine.muteLocalVideo(mute);
        return 0;
    }

    @Override
    public int muteLocalMic(boolean mute) {
        if (null == mBRTCEngine) {
            return -1;
        }
        isAudioAttached = !mute;
        // Both the audio capture switch and the mute are set, so unmuting turns capture back on.
        mBRTCEngine.setLocalAudioEnabled(!mute);
        mBRTCEngine.muteLocalAudio(mute);
        return 0;
    }

    @Override
    public String getSdkVersion() {
        if (null == mBRTCEngine) {
            // Fetches the engine instance lazily so the version can be read before initEngine,
            // without setting the event handler.
            mBRTCEngine = BRTCEngine.getInstance(mContext);
        }
        return mBRTCEngine.getVersion();
    }

    @Override
    public int switchCamera() {
        if (null != mBRTCEngine) {
            // The front-camera flag is flipped locally and is not read back from the engine.
            mFrontCamera = !mFrontCamera;
            mBRTCEngine.switchCamera();
        }
        return 0;
    }

    @Override
    public int enableSpeakerphone(boolean enabled) {
        return 0;
    }

    @Override
    public void enableLogReport(boolean enable) {
        super.enableLogReport(enable);
    }

    @Override
    public boolean isH264VideoCodecSupported() {
        return false;
    }

    @Override
    public boolean getRemoteStreamStatus(String uid, int mediaChannel) {
        return false;
    }

    @Override
    public void phoneStateChanged(boolean isIncall) {
        // With no handler yet the room is treated as joined; if the handler reports not joined,
        // nothing happens, including the RTMP engine call.
        boolean formerJoinState = null != mBRTCSdkEventHandler ? mBRTCSdkEventHandler.getJoinRoomState() : true;
        if (!formerJoinState) {
            return;
        }
        LogUtil.d(TAG, "Phone state:" + isIncall);
        if (isIncall) {
            // Saved only when a call starts; a call end with no prior start restores false, the
            // field's default.
            mOldStatus = isAudioAttached;
            if (null != mBRTCEngine) {
                mBRTCEngine.setLocalAudioEnabled(false);
                mBRTCEngine.muteAllRemoteAudio(true);
            }
        } else {
            if (null != mBRTCEngine) {
                // Restores local audio to its state before the call and unmutes all remote audio,
                // whatever the remote mute state was before.
                mBRTCEngine.setLocalAudioEnabled(mOldStatus);
                mBRTCEngine.muteAllRemoteAudio(false);
            }
        }
        // The RTMP engine is stopped or restarted with the same call state in step with the RTC
        // audio.
        BJYRtmpEngine.getInstance(mContext).stopOrRestartAvStream(isIncall, null);
    }

    public BJYRtcCommon.BJYEngineType getEngineType() {
        return this.mEngineType;
    }

    @Override
    public void saveScreenshot(String remoteUserId, int mediaChannel) throws IOException {
    }

    @Override
    public boolean isPublished() {
        return super.isPublished();
    }

    @Override
    public void setPublished(boolean isPublished) {
        super.setPublished(isPublished);
    }

    @Override
    public void setRtcEngineObserver(BJYRtcEventObserver rtcEngineObserver) {
        this.mRtcEventObserver = rtcEngineObserver;
        // mBRTCSdkEventHandler exists only after initEngine, so calling this earlier throws
        // NullPointerException.
        mBRTCSdkEventHandler.setRtcEngineObserver(rtcEngineObserver);
    }

    @Override
    public String getMediaServers() {
        return null;
    }

    @Override
    public boolean switchMediaServer(String serverAddress) {
        return false;
    }

    @Override
    public void onRemoteFrameFreeze(String playId) {
        // Called by a stream quality calculator; forwarded only when an observer is set.
        if (null != mRtcEventObserver) {
            mRtcEventObserver.onRtcLag(playId);
        }
    }

    @Override
    public void onRemoteReportFreeze(String playId) {
        if (null != mRtcEventObserver) {
            mRtcEventObserver.onRtcLagV1(playId);
        }
    }
    @Override
    public void onUploadFreeze(){
        if (null != mRtcEventObserver) {
            // The final true marks an upload freeze; onDownLoadFreeze passes false through the
            // same callback.
            mRtcEventObserver.onPublishFreeze(mEngineType,"BRTCAdapter",true);
        }
    }
    @Override
    public void onDownLoadFreeze(){
        if (null != mRtcEventObserver) {
            mRtcEventObserver.onPublishFreeze(mEngineType,"BRTCAdapter",false);
        }
    }
    //读取raw目录下对应资源文件的内容
    public static String getJson(int rid, Context context) {
        // Each line is followed by a newline, so a resource holding "a" and "b" on two lines gives
        // "a\nb\n".
        StringBuilder sb = new StringBuilder();
        InputStream is = context.getResources().openRawResource(rid);
        if (is == null) {
            return "";
        }
        InputStreamReader isr = new InputStreamReader(is);
        BufferedReader br = new BufferedReader(isr);
        String line;
        try {
            while ((line = br.readLine()) != null) {
                sb.append(line);
                sb.append('\n');
            }
        } catch (IOException e) {
            // A read error returns null, unlike the empty string returned when no stream opens, so
            // callers must check both.
            return null;
        }
        return sb.toString();
    }

}
