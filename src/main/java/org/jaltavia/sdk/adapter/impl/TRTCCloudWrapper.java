/*
 * Wraps the shared TRTCCloud instance and turns this SDK's settings into TRTCCloudDef values:
 * VideoConfig into encoder params, StatsListener into fill modes, RenderMode into mirror and
 * rotation, ErrorListener into stream types, and ScreenConfig bitrate into audio quality. It
 * remembers the local preview view and the camera facing, so restartLocalPreview can resume the
 * camera after screen capture. The SDK version read at construction decides the largest 16:9
 * preset and whether audio quality is set at all.
 */
package org.jaltavia.sdk.adapter.impl;

import android.content.Context;

import com.tencent.liteav.beauty.TXBeautyManager;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;

import org.jaltavia.sdk.BRTCCanvas;
import org.jaltavia.sdk.ErrorListener;
import org.jaltavia.sdk.LogLevel2;
import org.jaltavia.sdk.RenderMode;
import org.jaltavia.sdk.StatsListener;
import org.jaltavia.sdk.model.config.ScreenConfig;
import org.jaltavia.sdk.model.config.VideoConfig;

class TRTCCloudWrapper {

    private TRTCCloud cloud;
    private TXCloudVideoView localView;
    /**
     * Starts true to match the front camera that setLocalView opens; switchCamera flips it and
     * restartLocalPreview reads it.
     */
    private boolean frontCamera;
    private final String sdkVersion;

    TRTCCloudWrapper(Context context) {
        this.frontCamera = true;
        // The SDK version string is compared numerically, part by part, in the resolution and
        // audio-quality checks below.
        this.sdkVersion = TRTCCloud.getSDKVersion();
        // sharedInstance returns one process-wide object, so every wrapper drives the same engine.
        this.cloud = TRTCCloud.sharedInstance(context);
    }

    void setLiveRole(boolean anchor) {
        this.cloud.switchRole(
                anchor ? TRTCCloudDef.TRTCRoleAnchor : TRTCCloudDef.TRTCRoleAudience);
    }

    void setAudioQuality(ScreenConfig config) {
        applyAudioQuality(config);
    }

    public TXBeautyManager getBeautyManager() {
        if (this.cloud != null) {
            return this.cloud.getBeautyManager();
        }
        return null;
    }

    void setListener(TRTCCloudListener listener) {
        // Remote audio and video are muted before the listener is registered, so each remote
        // stream stays muted until a per-user call such as setRemoteAudioMuted unmutes it.
        this.cloud.muteAllRemoteAudio(true);
        this.cloud.muteAllRemoteVideoStreams(true);
        this.cloud.setListener(listener);
    }

    void enterRoom(TRTCCloudDef.TRTCParams params) {
        // Enters in the live scene and switches to the audience role at once, so publishing needs
        // a later setLiveRole(true). The encoder starts from a default VideoConfig.
        this.cloud.enterRoom(params, TRTCCloudDef.TRTC_APP_SCENE_LIVE);
        this.cloud.switchRole(TRTCCloudDef.TRTCRoleAudience);
        this.cloud.setVideoEncoderParam(toEncParam(new VideoConfig()));
    }

    void enableSmallStream(boolean enabled, VideoConfig config) {
        // A null config becomes null encoder params through toEncParam, which is what
        // CameraEnableTask passes when it turns the small stream off.
        this.cloud.enableEncSmallVideoStream(enabled, toEncParam(config));
    }

    void setVideoEncoderParam(VideoConfig config) {
        this.cloud.setVideoEncoderParam(toEncParam(config));
    }

    void setLocalView(BRTCCanvas canvas) {
        // The canvas view must be a TXCloudVideoView, as TXCanvas creates, or the cast throws
        // ClassCastException. The view is kept for restartLocalPreview, and this preview opens the
        // front camera.
        this.localView = (TXCloudVideoView) canvas.getView();
        this.cloud.startLocalPreview(true, this.localView);
    }

    public void restartLocalPreview() {
        // Stops screen capture before restarting the camera preview with the remembered facing and
        // view; before setLocalView has run, the view is null.
        this.cloud.stopScreenCapture();
        this.cloud.startLocalPreview(this.frontCamera, this.localView);
    }

    void stopLocalPreview() {
        this.cloud.stopLocalPreview();
    }

    void setRemoteView(String userId, BRTCCanvas canvas) {
        // Same cast rule as setLocalView: the canvas must hold a TXCloudVideoView.
        this.cloud.startRemoteView(userId, (TXCloudVideoView)canvas.getView());
    }

    void setRemoteRenderMode(String userId, StatsListener mode) {
        this.cloud.setRemoteViewFillMode(userId, toRenderMode(mode));
    }

    void setRemoteAudioMuted(String userId, boolean muted) {
        this.cloud.muteRemoteAudio(userId, muted);
    }

    void setAllRemoteAudioMuted(boolean muted) {
        this.cloud.muteAllRemoteAudio(muted);
    }

    void setLocalAudioEnabled(boolean enabled) {
        // Starts or stops local audio capture, a separate switch from the mute in
        // setLocalAudioMuted.
        if (enabled) {
            this.cloud.startLocalAudio();
        } else {
            this.cloud.stopLocalAudio();
        }
    }

    void setRemoteVideoMuted(String userId, boolean muted) {
        this.cloud.muteRemoteVideoStream(userId, muted);
    }

    void setAllRemoteVideoMuted(boolean muted) {
        this.cloud.muteAllRemoteVideoStreams(muted);
    }

    void setLocalAudioMuted(boolean muted) {
        this.cloud.muteLocalAudio(muted);
    }

    void setLocalVideoMuted(boolean muted) {
        this.cloud.muteLocalVideo(muted);
    }

    void exitRoom() {
        this.cloud.exitRoom();
    }

    void destroy() {
        TRTCCloud.destroySharedInstance();
    }

    void switchCamera() {
        // Flips the flag together with the engine switch, so restartLocalPreview reopens the
        // camera selected last.
        this.frontCamera = !this.frontCamera;
        this.cloud.switchCamera();
    }

    void setLocalMirror(RenderMode mirror) {
        if (this.cloud != null) {
            // The default, used for any other mode, is rotation 0 with no mirroring.
            TRTCCloudDef.TRTCRenderParams renderParams = new TRTCCloudDef.TRTCRenderParams();
            renderParams.rotation = TRTCCloudDef.TRTC_VIDEO_ROTATION_0;
            renderParams.mirrorType = TRTCCloudDef.TRTC_VIDEO_MIRROR_TYPE_DISABLE;
            // A vertical flip equals a horizontal mirror plus a 180-degree rotation, and flipping
            // both ways equals a 180-degree rotation alone, which is why the last case turns
            // mirroring off.
            if (mirror == RenderMode.BRTCVideoMirrorHorizontal) {
                renderParams.rotation = TRTCCloudDef.TRTC_VIDEO_ROTATION_0;
                renderParams.mirrorType = TRTCCloudDef.TRTC_VIDEO_MIRROR_TYPE_ENABLE;
            } else if (mirror == RenderMode.BRTCVideoMirrorVertical) {
                renderParams.rotation = TRTCCloudDef.TRTC_VIDEO_ROTATION_180;
                renderParams.mirrorType = TRTCCloudDef.TRTC_VIDEO_MIRROR_TYPE_ENABLE;
            } else if (mirror == RenderMode.BRTCVideoMirrorHorizontalVertical) {
                renderParams.rotation = TRTCCloudDef.TRTC_VIDEO_ROTATION_180;
                renderParams.mirrorType = TRTCCloudDef.TRTC_VIDEO_MIRROR_TYPE_DISABLE;
            }
            this.cloud.setLocalRenderParams(renderParams);
        }
    }

    /**
     * Applies the same mirror-to-rotation table as setLocalMirror, but to the encoded stream
     * rather than the local render; any other mode leaves mirroring off with rotation 0.
     */
    public void setVideoMirror(RenderMode mirror) {
        // 0: gravity sensor disabled
        this.cloud.setGSensorMode(0);
        int rotation = 0;
        boolean mirroring = false;
        if (mirror == RenderMode.BRTCVideoMirrorHorizontal) {
            mirroring = true;
            rotation = TRTCCloudDef.TRTC_VIDEO_ROTATION_0;
        } else if (mirror == RenderMode.BRTCVideoMirrorVertical) {
            mirroring = true;
            rotation = TRTCCloudDef.TRTC_VIDEO_ROTATION_180;
        } else if (mirror == RenderMode.BRTCVideoMirrorHorizontalVertical) {
            mirroring = false;
            rotation = TRTCCloudDef.TRTC_VIDEO_ROTATION_180;
        }
        this.cloud.setVideoEncoderMirror(mirroring);
        this.cloud.setVideoEncoderRotation(rotation);
    }

    void setRemoteStreamType(String userId, ErrorListener stream) {
        // Only BRTCVideoStreamTypeBig selects the big stream; any other value, null included,
        // selects the small one.
        this.cloud.setRemoteVideoStreamType(userId,
                stream == ErrorListener.BRTCVideoStreamTypeBig ? TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG

                        : TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_SMALL);
    }

    public void setLogLevel(LogLevel2 level) {
        TRTCCloud.setLogLevel(level.getValue());
    }

    private static int toRenderMode(StatsListener mode) {
        // Only BRTCVideoRenderModeFill maps to fill and every other mode maps to fit; a null mode
        // throws NullPointerException in the switch.
        switch (mode) {
            case BRTCVideoRenderModeFill:
                return TRTCCloudDef.TRTC_VIDEO_RENDER_MODE_FILL;
            default:
                return TRTCCloudDef.TRTC_VIDEO_RENDER_MODE_FIT;
        }
    }

    /**
     * Picks a preset by shape and by shorter side: square input uses square presets, a
     * long-to-short ratio under 1.4 uses 4:3 presets, and anything wider uses 16:9 presets.
     * Orientation plays no part here, so 480x640 and 640x480 give the same preset.
     */
    private int computeEncodeResolution(int videoWidth, int videoHeight) {
        int videoResolution = TRTCCloudDef.TRTC_VIDEO_RESOLUTION_640_480;
        int minDimension = Math.min(videoWidth, videoHeight);
        int maxDimension = Math.max(videoWidth, videoHeight);
        // Zero sizes land in the lowest buckets: 0x0 is square with shorter side 0 and gives
        // 120x120, while 640x0 gives an infinite ratio with shorter side 0 and gives 160x90.
        if (minDimension == maxDimension) {
            if (minDimension <= 120) {
                videoResolution = TRTCCloudDef.TRTC_VIDEO_RESOLUTION_120_120;
            } else if (minDimension <= 160) {
                videoResolution = TRTCCloudDef.TRTC_VIDEO_RESOLUTION_160_160;
            } else if (minDimension <= 270) {
                videoResolution = TRTCCloudDef.TRTC_VIDEO_RESOLUTION_270_270;
            } else {
                videoResolution = TRTCCloudDef.TRTC_VIDEO_RESOLUTION_480_480;
            }
        } else {
            // Example: 1280x720 has ratio 1.78 and shorter side 720, which is past 540, so it
            // gives 1280x720 below SDK 7.4 and 1920x1080 from 7.4 on. 640x480 has ratio 1.33 and
            // shorter side 480, so it gives 640x480.
            double dimensionRatio = maxDimension * 1.0 / minDimension;
            if (dimensionRatio < 1.4) {
                if (minDimension <= 90) {
                    videoResolution = TRTCCloudDef.TRTC_VIDEO_RESOLUTION_120_90;
                } else if (minDimension <= 120) {
                    videoResolution = TRTCCloudDef.TRTC_VIDEO_RESOLUTION_160_120;
                } else if (minDimension <= 180) {
                    videoResolution = TRTCCloudDef.TRTC_VIDEO_RESOLUTION_240_180;
                } else if (minDimension <= 210) {
                    videoResolution = TRTCCloudDef.TRTC_VIDEO_RESOLUTION_280_210;
                } else if (minDimension <= 240) {
                    videoResolution = TRTCCloudDef.TRTC_VIDEO_RESOLUTION_320_240;
                } else if (minDimension <= 300) {
                    videoResolution = TRTCCloudDef.TRTC_VIDEO_RESOLUTION_400_300;
                } else if (minDimension <= 360) {
                    videoResolution = TRTCCloudDef.TRTC_VIDEO_RESOLUTION_480_360;
                } else {
                    videoResolution = TRTCCloudDef.TRTC_VIDEO_RESOLUTION_640_480;
                }
            } else {
                if (minDimension <= 90) {
                    videoResolution = TRTCCloudDef.TRTC_VIDEO_RESOLUTION_160_90;
                } else if (minDimension <= 144) {
                    videoResolution = TRTCCloudDef.TRTC_VIDEO_RESOLUTION_256_144;
                } else if (minDimension <= 180) {
                    videoResolution = TRTCCloudDef.TRTC_VIDEO_RESOLUTION_320_180;
                } else if (minDimension <= 270) {
                    videoResolution = TRTCCloudDef.TRTC_VIDEO_RESOLUTION_480_270;
                } else if (minDimension <= 360) {
                    videoResolution = TRTCCloudDef.TRTC_VIDEO_RESOLUTION_640_360;
                } else if (minDimension <= 540) {
                    videoResolution = TRTCCloudDef.TRTC_VIDEO_RESOLUTION_960_540;
                } else {
                    // Versions are compared numerically, so a version such as "10.0" sorts after
                    // "7.4".
                    if (compareVersion(sdkVersion, "7.4") < 0) {
                        videoResolution = TRTCCloudDef.TRTC_VIDEO_RESOLUTION_1280_720;
                    } else {
                        videoResolution = TRTCCloudDef.TRTC_VIDEO_RESOLUTION_1920_1080;
                    }
                }
            }
        }
        return videoResolution;
    }

    private int toOrientation(VideoConfig.Orientation orientation) {

        // Anything other than landscape, null included, maps to portrait.
        if (orientation == VideoConfig.Orientation.ORIENTATION_MODE_PORTRAIT) {
            return TRTCCloudDef.TRTC_VIDEO_RESOLUTION_MODE_PORTRAIT;
        } else if (orientation == VideoConfig.Orientation.ORIENTATION_MODE_LANDSACPE) {
            return TRTCCloudDef.TRTC_VIDEO_RESOLUTION_MODE_LANDSCAPE;
        } else {
            return TRTCCloudDef.TRTC_VIDEO_RESOLUTION_MODE_PORTRAIT;
        }
    }

    private TRTCCloudDef.TRTCVideoEncParam toEncParam(VideoConfig config) {
        // A null config gives null params, which enableSmallStream passes on to the engine
        // unchanged.
        if (config == null) {
            return null;
        }
        TRTCCloudDef.TRTCVideoEncParam encParam = new TRTCCloudDef.TRTCVideoEncParam();
        int width = 0;
        int height = 0;
        int bitrate = 0;
        int fps = config.fps;
        VideoConfig.Size resolution = config.resolution;
        width = resolution.width;
        height = resolution.height;
        bitrate = config.bitrate;
        // Only the bucketed preset reaches the engine; the exact width and height in config are
        // not sent.
        int videoResolution = computeEncodeResolution(width, height);
        encParam.videoResolution = videoResolution;
        encParam.videoBitrate = bitrate;
        encParam.videoFps = fps;
        encParam.videoResolutionMode = toOrientation(config.orientation);
        return encParam;
    }

    private void applyAudioQuality(ScreenConfig config) {
        int bitrate = config.bitrate;
        int audioQuality = 3;
        // On SDK versions before 7.3, quality is left as it was and the bitrate is not used.
        if (compareVersion(this.sdkVersion, "7.3") < 0) {
            return;
        }

        // Bitrate buckets: up to 16 selects speech, 17 to 48 selects default and above 48 selects
        // music; for example, 32 selects default.
        if (bitrate <= 16) {
            audioQuality = TRTCCloudDef.TRTC_AUDIO_QUALITY_SPEECH;
        } else if (bitrate <= 48) {
            audioQuality = TRTCCloudDef.TRTC_AUDIO_QUALITY_DEFAULT;
        } else {
            audioQuality = TRTCCloudDef.TRTC_AUDIO_QUALITY_MUSIC;
        }

        this.cloud.setAudioQuality(audioQuality);
    }

    /**
     * Compares dotted versions part by part as numbers and returns -1, 0 or 1. A missing part
     * counts as 0, so "7.4" equals "7.4.0", and "7.3.9" is below "7.4" because 3 is less than 4 in
     * the second part.
     */
    private static int compareVersion(String version, String other) {
        String[] a = version.split("\\.");
        String[] b = other.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            long x = versionPart(a, i);
            long y = versionPart(b, i);
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }

    private static long versionPart(String[] parts, int i) {
        if (i >= parts.length) {
            return 0;
        }
        // Keeps only the leading digits of the trimmed part: "9-beta" reads as 9, and a part with
        // no leading digit reads as 0. A digit run too long for a long makes parseLong throw
        // NumberFormatException.
        String digits = parts[i].trim().replaceAll("\\D.*", "");
        return digits.isEmpty() ? 0 : Long.parseLong(digits);
    }
}
