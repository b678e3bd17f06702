/*
 * Declares the publisher of this user's media: turning camera and microphone on and off, one at a
 * time or together, publishing the stream, a camera preview, and capture settings such as
 * resolution, camera choice, mirroring, beauty filter and flash. Device state, volume, network
 * quality, statistics, screenshots and raw audio come back as Rx streams that the caller
 * subscribes to. LPAVManagerImpl builds its recorder on the room's one RTC engine and hands it out
 * through getRecorder. On release it calls leaveRoom and then release, both before it disposes
 * that engine.
 */
package com.baijiayun.livecore.wrapper;

import android.view.View;

import com.baijiayun.bjyrtcengine.BJYRtcEngine;
import com.baijiayun.bjyrtcengine.BJYRtcEventObserver;
import com.baijiayun.bjyrtcengine.Defines.BJYRtcCommon;
import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.context.LPError;
import com.baijiayun.livecore.models.LPMediaResolutionModel;
import com.baijiayun.livecore.models.LPVideoScreenshot;
import com.baijiayun.livecore.models.roomresponse.LPResRoomMediaControlModel;
import com.baijiayun.livecore.wrapper.impl.LPCameraView;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

/**
 * Publishes this user's camera and microphone to the room.
 */
public interface LPRecorder {
    /**
     * Each device's state is reported on its own here; attachAVideo and detachAVideo act on both
     * devices at once.
     */
    boolean isVideoAttached();

    boolean isAudioAttached();

    void attachVideo();

    void detachVideo();

    void attachAudio();

    void detachAudio();

    /** Turns camera and microphone on together, telling the room once. */
    void attachAVideo();

    void detachAVideo();

    boolean isPublishing();

    /** Starts publishing this user's stream; refused (-53) before class starts. */
    void publish();

    void stopPublishing();

    /** Shows the camera preview in the view; refused (-53) before class starts. */
    void setPreview(LPCameraView cameraView);

    <T extends View> T getPreview();

    LPCameraView getCameraView();

    void setWebrtcEngine(BJYRtcEngine engine);

    /** This user's sending statistics, each time the media engine reports them. */
    Observable<BJYRtcEventObserver.LocalStreamStats> getObservableOfUpPacketLossRate();

    /** The room's orders to open or close this user's camera or microphone. */
    PublishSubject<LPResRoomMediaControlModel> getMediaControlModelPublishSubject();

    /**
     * These are handed out as plain Observables, so callers can only listen. The PublishSubject
     * above can also be pushed into, and gives each subscriber only the orders sent after it
     * subscribed.
     */
    Observable<Boolean> getObservableOfCameraOn();

    Observable<Boolean> getObservableOfMicOn();

    Observable<LPConstants.VolumeLevel> getObservableOfVolume();

    Observable<LPConstants.MediaNetworkQuality> getObservableOfNetworkQuality();

    Observable<LPVideoScreenshot> getObservableOfVideoScreenshot();

    Observable<LPConstants.LPResolutionType> getObservableOfVideoDefinition();

    /**
     * The only Flowable here: raw audio as byte arrays, so a slow subscriber meets Flowable's
     * backpressure rules rather than Observable's.
     */
    Flowable<byte[]> getObservableOfAudioData();

    void setAudioPcmEnable(boolean pcmEnable);

    /**
     * Sets the capture resolution within the room's limits: null when taken as given, else the
     * error saying it was raised to the lowest (-37) or lowered to the highest (-38).
     */
    LPError setCaptureVideoDefinition(LPConstants.LPResolutionType resolutionType);

    /**
     * getMaxVideoDefinition is the ceiling that setCaptureVideoDefinition lowers a request to when
     * it answers -38.
     */
    LPConstants.LPResolutionType getVideoDefinition();

    LPConstants.LPResolutionType getMaxVideoDefinition();

    LPMediaResolutionModel getResolution();

    /** Sends a small stream beside the main one; a negative answer means the engine has none. */
    int enableDualStreamMode(boolean enable);

    void switchCamera();

    int getCameraCount();

    /** Whether the front camera is in use. */
    boolean getCameraOrientation();

    void setEncVideoMirrorMode(BJYRtcCommon.VideoMirrorMode mirrorMode);

    BJYRtcCommon.VideoMirrorMode getEncodeVideoMirrorMode();

    void setLocalVideoMirrorMode(BJYRtcCommon.VideoMirrorMode mirrorMode);

    BJYRtcCommon.VideoMirrorMode getLocalVideoMirrorMode();

    /**
     * These boolean forms are deprecated; the VideoMirrorMode getters and setters above replace
     * them.
     */
    @Deprecated
    void setLocalVideoMirror(boolean mirror);

    @Deprecated
    boolean getVideoMirrorMode();

    void takeVideoScreenshot(String savePath);

    void openBeautyFilter();

    void closeBeautyFilter();

    boolean isBeautyFilterOn();

    Observable<Boolean> getObservableOfBeautyFilterChange();

    void openFlashLight();

    void closeFlashLight();

    void invalidVideo();

    /**
     * LPAVManagerImpl.release calls this and then release, before it disposes the engine; the
     * player is released between the two steps.
     */
    void leaveRoom();

    void release();
}
