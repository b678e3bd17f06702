/*
 * Wraps one adapter and forwards almost every call to it unchanged. On top of forwarding, it adds
 * the engine type to the init parameters, logs failed screenshots and remembers the last
 * resolution level set. Publish and attach state are read from the adapter, not kept here.
 * BJYVideoCanvas pairs a layout view with the engine's canvas and passes render-mode changes on to
 * its listeners.
 */
package com.baijiayun.bjyrtcengine;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.baijiayun.bjyrtcengine.Defines.BJYRtcCommon;
import com.baijiayun.bjyrtcengine.Tools.Utility;
import com.baijiayun.bjyrtcsdk.VideoBaseProps;
import com.baijiayun.utils.LogUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.jaltavia.sdk.BRTCCanvas;
import org.jaltavia.sdk.StatsListener;
import org.jaltavia.sdk.adapter.CanvasView;

/**
 * A room's RTC engine: the adapter for the engine type the room gives, both types running on the
 * RTC engine (BRTCAdapter). It is made with the application context, which the adapter needs.
 */
public class BJYRtcEngine {
    /**
     * Final, so the engine can never switch adapters after construction; every engine call below
     * goes to this one object.
     */
    private final BaseAdapter mAdapter;
    /**
     * Read only in initEngine, where it is added to the parameters.
     */
    private final BJYRtcCommon.BJYEngineType mEngineType;
    /**
     * Null until setVideoResolution runs; it is this class's own record of the last level asked
     * for and is never read back from the adapter.
     */
    private BJYVideoResolution mVideoResolution;

    public BJYRtcEngine(Context context, BJYRtcCommon.BJYEngineType engineType) {
        mEngineType = engineType;
        // The adapter keeps the context it is given, so passing the application context keeps it
        // from holding a caller's activity.
        mAdapter = new BRTCAdapter(context.getApplicationContext());
    }

    /** The adapter's parameters (token, appId) plus this engine's type. */
    public boolean initEngine(Map<String, Object> parameters) {
        // Writes into the caller's map, so the map must be mutable, an existing "engine_type" is
        // replaced, and the caller sees the added key afterwards.
        parameters.put("engine_type", mEngineType);
        return mAdapter.initEngine(parameters);
    }

    public boolean setBlockConfig(List<Map<String, Object>> config) {
        return mAdapter.setBlockConfig(config);
    }

    public int joinRoom(Map<String, Object> webrtcParams) {
        // The adapter's result is returned as it is; this class gives it no meaning.
        return mAdapter.joinRoom(webrtcParams);
    }

    public void setRtcEngineObserver(BJYRtcEventObserver observer) {
        mAdapter.setRtcEngineObserver(observer);
    }

    public BJYVideoCanvas createVideoCanvas(boolean isSurfaceView) {
        return mAdapter.createVideoCanvas(isSurfaceView);
    }

    public void startPreview(BJYVideoCanvas canvas) {
        mAdapter.startPreview(canvas);
    }

    public void stopPreview() {
        mAdapter.stopPreview();
    }

    public void publish(boolean enableAudio, boolean enableVideo) {
        mAdapter.publish(enableAudio, enableVideo);
    }

    public void unpublish() {
        mAdapter.unpublish();
    }

    public boolean isPublished() {
        // Comes from the adapter's mSelfPublished flag unless the adapter overrides isPublished;
        // this class keeps no publish state.
        return mAdapter.isPublished();
    }

    public int muteLocalMic(boolean mute) {
        return mAdapter.muteLocalMic(mute);
    }

    public int muteLocalCamera(boolean mute) {
        return mAdapter.muteLocalCamera(mute);
    }

    public boolean isAudioAttached() {
        return mAdapter.isAudioAttached();
    }

    public boolean isVideoAttached() {
        return mAdapter.isVideoAttached();
    }

    public int enableDualStreamMode(boolean enable) {
        return mAdapter.enableDualStreamMode(enable);
    }

    public void setEncVideoMirrorMode(BJYRtcCommon.VideoMirrorMode mode) {
        mAdapter.setEncVideoMirrorMode(mode);
    }

    public void setLocalVideoMirror(BJYRtcCommon.VideoMirrorMode mode) {
        mAdapter.setLocalVideoMirror(mode);
    }

    public boolean isFrontCamera() {
        return mAdapter.isFrontCamera();
    }

    public int switchCamera() {
        return mAdapter.switchCamera();
    }

    /** A screenshot that can't be written is only logged. */
    public void saveScreenshot(String path, int mediaChannel) {
        try {
            // Only IOException is caught; an unchecked exception from the adapter still reaches
            // the caller.
            mAdapter.saveScreenshot(path, mediaChannel);
        } catch (IOException e) {
            // The failure is not returned, so the caller cannot tell a saved screenshot from a
            // lost one.
            LogUtil.e("BJYRtcEngine", "saveScreenshot: " + e);
        }
    }

    /** Sends the video at the resolution level (0 low, 1 high, 2 720p, 3 1080p, 4 360p). */
    public void setVideoResolution(int level) {
        // The adapter is asked first; if it throws, mVideoResolution keeps its previous value.
        mAdapter.changeVideoResolutionByLevel(level);
        // Example: level 2 gives 1280x720; level 7 is out of range and is recorded as 320x240,
        // whatever the adapter does with it.
        VideoBaseProps.VideoResolution resolution = Utility.getVideoResolutionByLevel(level);
        // A new object on each call, and its fields are final, so a resolution returned earlier
        // never changes afterwards.
        mVideoResolution = new BJYVideoResolution(resolution.width, resolution.height);
    }

    /** The resolution last set, or null before any. */
    public BJYVideoResolution getVideoResolution() {
        return mVideoResolution;
    }

    public String getMediaServers() {
        return mAdapter.getMediaServers();
    }

    public boolean switchMediaServer(String serverAddress) {
        return mAdapter.switchMediaServer(serverAddress);
    }

    public void subscribe(String uid, boolean audio, boolean video, int sessionType) {
        mAdapter.subscribe(uid, audio, video, sessionType);
    }

    public void unsubscribe(String uid, int sessionType) {
        mAdapter.unsubscribe(uid, sessionType);
    }

    public void play(String uid, BJYVideoCanvas canvas, int sessionType) {
        mAdapter.play(uid, canvas, sessionType);
    }

    public void phoneStateChanged(boolean isInCall) {
        mAdapter.phoneStateChanged(isInCall);
    }

    public void dispose() {
        // Canvases made by createVideoCanvas are not disposed here; each one has its own dispose.
        mAdapter.dispose();
    }

    /** A video's size in pixels. */
    public static class BJYVideoResolution {
        /**
         * Both fields are final, so an instance never changes after construction.
         */
        public final int width;
        public final int height;

        public BJYVideoResolution(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    /**
     * Where one video is shown: a frame for the app's layout, and the engine's canvas for the
     * stream with its session type and render mode.
     */
    public static class BJYVideoCanvas {

        /**
         * Called synchronously by setRenderMode, on the thread that called it.
         */
        public interface onVideoRenderModeChangedListener {
            void onRenderModeChanged(BJYVideoCanvas videoCanvas, BJYRtcCommon.BJYRtcRenderMode renderMode);
        }

        /**
         * The frame the app puts in its layout; it is also handed to CanvasView at construction,
         * so both work on the same frame.
         */
        private final FrameLayout mCanvas;
        private final CanvasView mBRTCCanvas;
        private final List<onVideoRenderModeChangedListener> mListeners = new ArrayList<>();
        /**
         * Zero until setSessionType is called; the canvas only stores it and never acts on it.
         */
        private int mSessionType;

        public BJYVideoCanvas(Context context, boolean isSurfaceView, BJYRtcCommon.BJYEngineType engineType) {
            mCanvas = new FrameLayout(context);
            mBRTCCanvas = new CanvasView(context, mCanvas);
        }

        public View getCanvas() {
            return mCanvas;
        }

        public BRTCCanvas getBRTCCanvas() {
            return mBRTCCanvas;
        }

        public int getSessionType() {
            return mSessionType;
        }

        public void setSessionType(int sessionType) {
            mSessionType = sessionType;
        }

        public void addVideoRenderModeChangedListener(onVideoRenderModeChangedListener listener) {
            mListeners.add(listener);
        }

        public void setRenderMode(BJYRtcCommon.BJYRtcRenderMode renderMode) {
            // Any mode other than Fill, null included, maps to the engine's fit mode.
            mBRTCCanvas.setRenderMode(renderMode == BJYRtcCommon.BJYRtcRenderMode.BJYRtcRenderModeFill
                    ? StatsListener.BRTCVideoRenderModeFill : StatsListener.BRTCVideoRenderModeFit);
            // Loops over a copy, so a listener may add another listener during its callback
            // without a ConcurrentModificationException; the new listener is first called on the
            // next change.
            for (onVideoRenderModeChangedListener listener : new ArrayList<>(mListeners)) {
                listener.onRenderModeChanged(this, renderMode);
            }
        }

        public void dispose() {
            // After dispose, setRenderMode still updates the engine canvas but notifies nobody
            // until listeners are added again.
            mListeners.clear();
            mCanvas.removeAllViews();
        }
    }
}
