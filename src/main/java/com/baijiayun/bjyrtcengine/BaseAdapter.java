/*
 * Base for one engine adapter: subclasses implement the abstract engine calls and fill the shared
 * protected fields. The few concrete methods give defaults for engines lacking a feature. Publish
 * state is kept in mSelfPublished, which only setPublished changes here.
 */
package com.baijiayun.bjyrtcengine;

import android.content.Context;

import com.baijiayun.bjyrtcengine.Defines.BJYRtcCommon;
import com.baijiayun.bjyrtcsdk.VideoEncConfig;

import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * One RTC engine behind BJYRtcEngine: joining, publishing, subscribing and playing, with the
 * state every engine keeps. Users are BJY uids with a session type.
 */
public abstract class BaseAdapter {
    protected Context mContext;
    protected String mToken;
    protected VideoEncConfig mVideoEncConfig;
    protected String mLocalUserId;
    /**
     * Assigned in this class only by setPublished; isPublished reads it unless a subclass
     * overrides that method.
     */
    protected boolean mSelfPublished;
    /**
     * These flags share names with the abstract isVideoAttached and isAudioAttached methods; Java
     * keeps fields and methods apart, so each subclass decides whether those methods read these
     * flags.
     */
    protected boolean isVideoAttached;
    protected boolean isAudioAttached;
    protected BJYRtcEventObserver mRtcEventObserver;
    protected BJYRtcCommon.VideoMirrorMode mVideoEncMirrorMode;
    /**
     * Null until parseWebrtcExt runs; the map is kept by reference, so later changes the caller
     * makes to it show here.
     */
    protected Map<String, Object> mWebrtcExt;

    public BaseAdapter(Context context) {
        // Only the context is set here; every other field stays null or false until a subclass
        // assigns it.
        mContext = context;
    }

    /** Keeps the room's engine extras (webrtc_info.webrtc_ext). */
    protected void parseWebrtcExt(Map<String, Object> webrtcExt) {
        mWebrtcExt = webrtcExt;
    }

    public abstract boolean initEngine(Map<String, Object> parameters);

    public abstract boolean setBlockConfig(List<Map<String, Object>> config);

    public abstract int joinRoom(Map<String, Object> webrtcParams);

    public abstract BJYRtcEngine.BJYVideoCanvas createVideoCanvas(boolean isLocal);

    /** Engines without a small stream answer -1. */
    public int enableDualStreamMode(boolean enabled) {
        // Nothing is changed before -1 is returned, and BJYRtcEngine passes the value on
        // unchanged.
        return -1;
    }

    public abstract void muteAllRemoteAudio(boolean mute);

    public abstract void muteAllRemoteVideo(boolean mute);

    public abstract void publish(boolean enableAudio, boolean enableVideo);

    public abstract void publish(boolean enableAudio, boolean enableVideo, boolean enableData);

    public abstract void unpublish();

    public abstract void changeVideoResolutionByLevel(int resolutionLevel);

    public abstract void changeVideoResolutionByLevel(int videoWidth, int videoHeight);

    public abstract boolean isAudioAttached();

    public abstract boolean isVideoAttached();

    public abstract boolean isFrontCamera();

    public abstract void dispose();

    public BJYRtcCommon.VideoMirrorMode getEncVideoMirrorMode() {
        // This class never assigns mVideoEncMirrorMode, so the result is null until a subclass
        // sets it.
        return mVideoEncMirrorMode;
    }

    public abstract void setEncVideoMirrorMode(BJYRtcCommon.VideoMirrorMode videoMirrorMode);

    /** Engines without a self test answer false. */
    public boolean doTest() {
        return false;
    }

    public abstract void setLocalVideoMirror(BJYRtcCommon.VideoMirrorMode localMirrorMode);

    /** Engines without a small stream answer -1. */
    public int setRemoteDefaultVideoStreamType(BJYRtcCommon.DualStreamType dualStreamType) {
        return -1;
    }

    public abstract int setRemoteVideoStreamType(String uid, int sessionType, BJYRtcCommon.DualStreamType dualStreamType);

    public abstract void setRtcLagConfigs(int videoLossRate, int audioLossRate, int pubFps, int subFps);

    public abstract void play(String uid, BJYRtcEngine.BJYVideoCanvas canvas, int sessionType);

    public abstract void startPreview(BJYRtcEngine.BJYVideoCanvas canvas);

    public abstract void stopPreview();

    public abstract void subscribe(String uid, boolean audio, boolean video, int sessionType);

    public abstract void unsubscribe(String uid, int sessionType);

    public abstract void unmuteRemoteVideo(String uid, BJYRtcEngine.BJYVideoCanvas canvas, int sessionType);

    public abstract void muteRemoteVideo(String uid, boolean mute, int video);

    public abstract void muteRemoteAudio(String uid, boolean mute, int audio);

    public abstract int muteLocalCamera(boolean mute);

    public abstract int muteLocalMic(boolean mute);

    public abstract String getSdkVersion();

    public abstract int switchCamera();

    public abstract int enableSpeakerphone(boolean enabled);

    /** Engines that send no logs ignore this. */
    public void enableLogReport(boolean enable) {
    }

    public abstract boolean isH264VideoCodecSupported();

    public abstract boolean getRemoteStreamStatus(String uid, int mediaChannel);

    public abstract void phoneStateChanged(boolean isIncall);

    /**
     * Declared to throw IOException; BJYRtcEngine.saveScreenshot catches that and only logs it.
     */
    public abstract void saveScreenshot(String remoteUserId, int mediaChannel) throws IOException;

    public boolean isPublished() {
        return mSelfPublished;
    }

    public void setPublished(boolean isPublished) {
        // Changing the flag sends no event to the observer.
        mSelfPublished = isPublished;
    }

    public abstract void setRtcEngineObserver(BJYRtcEventObserver rtcEngineObserver);

    public abstract String getMediaServers();

    public abstract boolean switchMediaServer(String serverAddress);
}
