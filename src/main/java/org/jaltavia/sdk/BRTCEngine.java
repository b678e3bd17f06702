/*
 * Keeps one process-wide engine whose calls pass straight to a backend adapter, built as the TRTC
 * one when the engine is created. Callers get it with getInstance, set a handler and switch events
 * on, then enter a room, bind views and send or mute streams; releaseInstance drops the singleton
 * and destroys the adapter. The adapter always holds a callback: the caller's handler while events
 * are on and one is set, otherwise the do-nothing SILENT one. Through RtcHost the adapter reads
 * the application context from here.
 */
package org.jaltavia.sdk;

import android.content.Context;

import com.tencent.trtc.TRTCCloud;

import org.jaltavia.sdk.adapter.BaseAdapter;
import org.jaltavia.sdk.adapter.RtcHost;
import org.jaltavia.sdk.factory.AdapterFactory;
import org.jaltavia.sdk.model.config.AudioConfig;
import org.jaltavia.sdk.model.config.ScreenConfig;
import org.jaltavia.sdk.model.config.VideoConfig;
import org.jaltavia.sdk.utils.LogLevelUtil;

/**
 * The RTC engine, one per process: it hosts a backend adapter (the TRTC one) and hands it the
 * room, the streams to send and receive and the handler its events go to, with users named by
 * integer ids.
 */
public class BRTCEngine implements RtcHost {
    /**
     * Built lazily by getInstance and cleared by releaseInstance, both under the class lock; null
     * in between.
     */
    private static BRTCEngine instance;
    /** What gets the events while they are off. */
    private static final RtcCallback SILENT = new RtcCallback() {
    };

    /**
     * Always the application context, which outlives any activity the caller passed in.
     */
    private final Context context;
    private final BaseAdapter adapter;
    /**
     * The caller's handler; it reaches the adapter only while enableEvents is true.
     */
    private RtcCallback handler;
    /**
     * Starts false, so no events are delivered until setEnableEvents(true) is called.
     */
    private boolean enableEvents;
    private String logPath;

    private BRTCEngine(Context context) {
        this.context = context;
        // A BaseAdapter's constructor reads getContext() from its host, so context is assigned
        // before this line.
        adapter = AdapterFactory.createAdapter(this, AdapterFactory.AdapterType.TRTC);
        // Events start silenced; setEnableEvents replaces this callback later.
        adapter.setCallback(SILENT);
    }

    public static synchronized BRTCEngine getInstance(Context context) {
        if (instance == null) {
            // Only the first caller's context is used; later calls ignore their argument and
            // return the same engine.
            instance = new BRTCEngine(context.getApplicationContext());
        }
        return instance;
    }

    public static synchronized void releaseInstance() {
        if (instance != null) {
            BaseAdapter adapter = instance.adapter;
            // Cleared first, so any getInstance after release builds a fresh engine instead of
            // returning this one.
            instance = null;
            // Can block up to two seconds while the adapter's work thread drains, with the class
            // lock still held.
            adapter.destroy();
        }
    }

    @Override
    public Context getContext() {
        return context;
    }

    public void setEventHandler(RtcCallback handler) {
        this.handler = handler;
        // Re-applies the current flag so a new handler takes effect at once when events are on,
        // and stays behind SILENT when they are off.
        setEnableEvents(enableEvents);
    }

    public void setEnableEvents(boolean enable) {
        this.enableEvents = enable;
        // A null handler falls back to SILENT even with events on, so the adapter never gets null.
        // Example: setEnableEvents(true) with no handler installs SILENT; a later
        // setEventHandler(h) then installs h.
        adapter.setCallback(enable && handler != null ? handler : SILENT);
    }

    public void setLogLevel(int level) {
        // LogLevelUtil turns the int into the BRTCLogLevel the adapter takes.
        adapter.setLogLevel(LogLevelUtil.fromValue(level));
    }

    /** Kept for the backends that write logs of their own; TRTC's stays where it is. */
    public void setLogPath(String path) {
        this.logPath = path;
    }

    public void setExtraParams(String params) {
        adapter.setExtraParameters(params);
    }

    public String getVersion() {
        // Read statically from the TRTC library, so it works before any room is entered.
        return TRTCCloud.getSDKVersion();
    }

    public void enterRoom(AudioConfig config) {
        // Entering a room goes through the adapter's setAudioConfig; the config carries app id,
        // room, user and token.
        adapter.setAudioConfig(config);
    }

    public void leaveRoom() {
        adapter.leaveRoom();
    }

    public void switchCamera() {
        adapter.switchCamera();
    }

    public void setVideoEncoderConfig(VideoConfig config) {
        adapter.setVideoConfig(config);
    }

    public void setScreenConfig(ScreenConfig config) {
        adapter.setScreenConfig(config);
    }

    public void setEncMirror(RenderMode mode) {
        adapter.setRemoteRenderMode(mode);
    }

    public void setLocalMirror(RenderMode mode) {
        adapter.setLocalRenderMode(mode);
    }

    public void muteLocalVideo(boolean mute) {
        adapter.muteLocalVideoStream(mute);
    }

    public void muteLocalAudio(boolean mute) {
        adapter.muteLocalAudioStream(mute);
    }

    public void setLocalAudioEnabled(boolean enabled) {
        adapter.enableLocalAudio(enabled);
    }

    public void muteAllRemoteAudio(boolean mute) {
        adapter.muteAllRemoteAudioStreams(mute);
    }

    public void muteAllRemoteVideo(boolean mute) {
        adapter.muteAllRemoteVideoStreams(mute);
    }

    public void muteRemoteVideo(int uid, boolean mute) {
        adapter.muteRemoteVideoStream(uid, mute);
    }

    public void muteRemoteAudio(int uid, boolean mute) {
        adapter.muteRemoteAudioStream(uid, mute);
    }

    /**
     * mode is a StatsListener, the fill or fit choice, which the adapter takes as
     * setRemoteStatsListener.
     */
    public void setRemoteRenderMode(int uid, StatsListener mode) {
        adapter.setRemoteStatsListener(uid, mode);
    }

    /**
     * type is an ErrorListener, the big or sub stream choice, passed to the adapter's
     * setErrorListener.
     */
    public void setRemoteStreamType(int uid, ErrorListener type) {
        adapter.setErrorListener(uid, type);
    }

    public void startRemoteView(int uid, BRTCCanvas canvas) {
        // uid is the engine's integer id of the remote user whose video the canvas shows.
        adapter.setRemoteView(uid, canvas);
    }

    public void startLocalPreview(BRTCCanvas canvas) {
        adapter.setLocalView(canvas);
    }

    /** The backend's preview runs while the camera is sent; there is nothing else to stop. */
    public void stopLocalPreview() {
    }
}
