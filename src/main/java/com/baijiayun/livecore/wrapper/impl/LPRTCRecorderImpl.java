/*
 * Drives local audio and video publishing through an RTC engine for the current user of a live
 * room. It keeps that state as flags the engine callbacks read: publish() records a request,
 * onJoinRoomResult starts the engine publish once the room is joined, and onPublishResult replays
 * attach requests and preview setup that arrived too early. Attach and detach mute or unmute the
 * mic and camera on the published stream and tell the media view model. Remote media-control,
 * deny, relogin, debug and mirror-mode events come in through Rx subscriptions that mostly run on
 * the main thread. release() ends all of this; methods that find rtcEngine null return early.
 */
package com.baijiayun.livecore.wrapper.impl;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.baijia.baijiashilian.liveplayer.LivePlayerInfo;
import com.baijiayun.bjyrtcengine.BJYRtcEngine;
import com.baijiayun.bjyrtcengine.BJYRtcEventObserver;
import com.baijiayun.bjyrtcengine.Defines.BJYRtcCommon;
import com.baijiayun.bjyrtcengine.Defines.BJYRtcErrors;
import com.baijiayun.livecore.alilog.AliYunLogHelper;
import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.context.LPConstants.LPRoomType;
import com.baijiayun.livecore.context.LPError;
import com.baijiayun.livecore.context.LPSDKContext;
import com.baijiayun.livecore.models.LPIpAddress;
import com.baijiayun.livecore.models.LPMediaResolutionModel;
import com.baijiayun.livecore.models.LPVideoScreenshot;
import com.baijiayun.livecore.models.imodels.IMediaModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomMediaControlModel;
import com.baijiayun.livecore.utils.LPKVOSubject;
import com.baijiayun.livecore.utils.LPLogger;
import com.baijiayun.livecore.utils.LPRxUtils;
import com.baijiayun.livecore.viewmodels.debug.IDebugLink;
import com.baijiayun.livecore.wrapper.LPRecorder;
import com.baijiayun.livecore.lossThreshold;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

/**
 * Camera and mic state is published through KVO subjects; many requests are kept as flags until
 * the engine has joined or published.
 */
public class LPRTCRecorderImpl extends LPRecorderImpl implements IDebugLink {

    private BJYRtcEngine rtcEngine;
    private LPSDKContext sdkContext;
    /**
     * Both start false and are set true only after the engine has been asked to unmute;
     * stopPublishing, detach and publish errors set them back to false.
     */
    private LPKVOSubject<Boolean> cameraOnSubject, micOnSubject;
    /**
     * This class never writes these four subjects itself; it only hands them out through getters
     * and observables.
     */
    private LPKVOSubject<LPConstants.VolumeLevel> volumeSubject;
    private LPKVOSubject<BJYRtcEventObserver.LocalStreamStats> localStreamStatsSubject;
    private LPKVOSubject<LPConstants.MediaNetworkQuality> networkQualitySubject;
    private LPKVOSubject<LPVideoScreenshot> videoScreenshotSubject;
    /**
     * Starts true and is flipped only by debug audio/video switch messages in handleDebugMessage.
     */
    public LPKVOSubject<Boolean> debugStateSubject;
    /**
     * setUpLinkServer writes the same tag into its tag, ipAddr and url fields.
     */
    private LPIpAddress upLinkServer;
    private LPCameraView cameraView;
    private final String TAG = LPRTCRecorderImpl.class.getSimpleName();
    /**
     * Re-read from the engine when video is attached and inverted on each switchCamera.
     */
    private boolean frontCamera = true;
    /**
     * LOW is kept for NewSmallGroup rooms; other rooms get the partner default in the constructor.
     * Each applyVideoResolution overwrites it with the adjusted value.
     */
    private LPConstants.LPResolutionType videoDefinition = LPConstants.LPResolutionType.LOW;
    /**
     * Set by a debug link switch so the next onJoinRoomResult re-applies the preview on the new
     * server.
     */
    private boolean mediaServerSwitched = false;
    private BJYRtcEngine.BJYVideoCanvas videoCanvas;
    /**
     * Height cap that limits setCaptureVideoDefinition and getMaxVideoDefinition after being
     * clamped to the 1080 height.
     */
    private int maxResolutionHeight = LPConstants.LPResolutionType._720.getResolutionHeight();

    private Disposable reLoginDisposable;
    private PublishSubject<LPResRoomMediaControlModel> mediaControlPublishSubject;
    private Disposable mediaControlDisposable;
    private PublishSubject<LPResRoomMediaControlModel> mediaControlDenySubject;
    private Disposable mediaControlDenyDisposable;
    private PublishSubject<lossThreshold> debugPublishSubject;
    private Disposable debugDisposable;
    private Disposable mirrorModeDisposable;
    private LPKVOSubject<Boolean> previewSubject;
    private Disposable previewDisposable;
    /**
     * Set by onJoinRoomResult; cleared by leaveRoom and by setWebrtcEngine(null). publish() and
     * setPreview only touch the engine while it is true.
     */
    private boolean roomJoined;
    /**
     * Attach requests made while the engine was not yet published; onPublishResult replays them.
     */
    private boolean shouldAttachAudio;
    private boolean shouldAttachVideo;
    /**
     * Set by publish() and cleared by stopPublishing; isPublishing reports true while it is set,
     * even before the engine confirms.
     */
    private boolean publishRequested;
    private Handler mainHandler;
    private RetryRunnable retryRunnable;
    /**
     * Incremented by each RetryRunnable run; onOccurError stops scheduling retries once it reaches
     * 3.
     */
    private int retryCount;
    /**
     * Set when setPreview runs before the room is joined; onPublishResult then builds the canvas.
     */
    private boolean pendingPreviewSetup;
    /**
     * User-chosen mirror modes; the local one goes through getFrontCameraMirrorMode when the front
     * camera is active.
     */
    private BJYRtcCommon.VideoMirrorMode localVideoMirrorMode = BJYRtcCommon.VideoMirrorMode.AUTO_MIRROR;
    private BJYRtcCommon.VideoMirrorMode encodeVideoMirrorMode = BJYRtcCommon.VideoMirrorMode.AUTO_MIRROR;
    /**
     * Set by publish() and cleared only in stopPublishing, so publish() starts at most one engine
     * publish between stops.
     */
    private boolean publishInProgress;

    /**
     * Package-private; the engine and context must be non-null here because the constructor reads
     * the room info and partner config at once.
     */
    LPRTCRecorderImpl(BJYRtcEngine rtcEngine, LPSDKContext sdkContext) {
        this.rtcEngine = rtcEngine;
        this.sdkContext = sdkContext;

        cameraOnSubject = new LPKVOSubject<>(false);
        micOnSubject = new LPKVOSubject<>(false);
        volumeSubject = new LPKVOSubject<>();
        localStreamStatsSubject = new LPKVOSubject<>();
        networkQualitySubject = new LPKVOSubject<>();
        videoScreenshotSubject = new LPKVOSubject<>();
        debugStateSubject = new LPKVOSubject<>(true);
        mainHandler = new Handler(Looper.getMainLooper());
        retryRunnable = new RetryRunnable();
        upLinkServer = new LPIpAddress();

        // NewSmallGroup rooms keep the LOW definition and may take a different height cap from
        // partner config; other rooms take the partner default definition, picked by whether the
        // user is a student.
        if (sdkContext.getRoomInfo().roomType == LPRoomType.NewSmallGroup) {
            if (sdkContext.getPartnerConfig().smallCourseResolution != null) {
                maxResolutionHeight = sdkContext.getPartnerConfig().smallCourseResolution.height;
            }
        } else {
            videoDefinition = this.sdkContext.getPartnerConfig().getDefaultDefinition(this.sdkContext.getCurrentUser().getType() == LPConstants.LPUserType.Student);
        }
        LPLogger.d(TAG, "resolutionType:" + maxResolutionHeight);
        // Runs last so the Rx subjects exist before anything can call
        // getMediaControlModelPublishSubject or release.
        subscribeObservers();
    }

    /**
     * Builds a canvas of the view's preferred type (SurfaceView or not), sets Fit or Fill from the
     * view's aspect ratio, puts it into the view and starts preview. It is called straight from
     * setPreview once joined, or posted from onPublishResult when setup was put off.
     */
    private void setupVideoCanvas() {
        if (cameraView == null) return;
        videoCanvas = rtcEngine.createVideoCanvas(cameraView.getPreferredViewType() == LPConstants.LPVideoViewType.SURFACE_VIEW);
        if (videoCanvas == null) return;
        videoCanvas.setRenderMode(cameraView.getAspectRatio() == LPConstants.LPAspectRatio.Fit ?
                BJYRtcCommon.BJYRtcRenderMode.BJYRtcRenderModeFit : BJYRtcCommon.BJYRtcRenderMode.BJYRtcRenderModeFill);
        cameraView.setHolderView(videoCanvas.getCanvas());
        rtcEngine.startPreview(videoCanvas);
    }

    /**
     * Republishes after a relogin with the same devices: the attach flags are read before
     * unpublish, the stream is republished with nothing attached, and each device is attached
     * again. If the engine is not yet published, attachAudio and attachVideo only set the
     * should-attach flags, and onPublishResult applies them.
     */
    private void onReLogin(Integer network) throws Exception {
        if (isPublishing()) {
            boolean videoAttached = isVideoAttached();
            boolean audioAttached = isAudioAttached();
            rtcEngine.unpublish();
            rtcEngine.publish(false, false);
            if (audioAttached) {
                attachAudio();
            }
            if (videoAttached) {
                attachVideo();
            }
            sendMediaPublish(true);
        }
    }

    /**
     * Driven by previewSubject; true rebinds the current camera view through setPreview, false
     * does nothing.
     */
    private void applyPreview(Boolean show) throws Exception {
        if (show) {
            if (cameraView != null) {
                setPreview(cameraView);
            }

        }
    }

    /**
     * Forwards a remote-control deny from the room server to subscribers of
     * getMediaControlDenyPublishSubject.
     */
    private void denyMediaControl(LPResRoomMediaControlModel mediaControlModel) throws Exception {
        mediaControlDenySubject.onNext(mediaControlModel);
    }

    /**
     * Reports the requested audio/video state back to the room server for the current user, then
     * passes the model on to subscribers; it does not itself attach or detach anything.
     */
    private void sendMediaControl(LPResRoomMediaControlModel mediaControlModel) throws Exception {
        sdkContext.getRoomServer().sendRemoteControl(sdkContext.getCurrentUser().getUserId(),
                mediaControlModel.isAudioOn(), mediaControlModel.isVideoOn());
        mediaControlPublishSubject.onNext(mediaControlModel);
    }

    /**
     * Mutes the mic instead of unpublishing, so the stream stays published. For a user action it
     * passes true when video is also off and false when video is still attached.
     */
    private boolean detachAudioInternal(boolean isUserAction) {
        if (rtcEngine == null) {
            return false;
        }
        shouldAttachAudio = false;
        micOnSubject.setParameter(false);
        rtcEngine.muteLocalMic(true);
        AliYunLogHelper.getInstance().addDebugLog("关闭音频成功");
        if (isUserAction) {
            sendMediaPublish(!isVideoAttached());
        }
        return true;
    }

    private void sendMediaPublish(boolean haveAv) {
        sdkContext.getMediaVM().sendMediaPublish(haveAv);
    }

    /**
     * Remote-control events are delayed 100 ms and handled on the main thread, as are deny events,
     * debug messages and preview changes. The relogin subscription has no observeOn and runs on
     * whatever thread emits it.
     */
    private void subscribeObservers() {
        reLoginDisposable = sdkContext.getReLoginPublishSubject().subscribe(this::onReLogin);
        mediaControlPublishSubject = PublishSubject.create();
        mediaControlDisposable = sdkContext.getRoomServer().getObservableOfMediaRemoteControl()
                .delay(100, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::sendMediaControl);
        mediaControlDenySubject = PublishSubject.create();
        mediaControlDenyDisposable = sdkContext.getRoomServer().getObservableOfMediaRemoteControlDeny()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::denyMediaControl);
        debugPublishSubject = PublishSubject.create();
        debugDisposable = debugPublishSubject
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::handleDebugMessage);

        // previewSubject starts false, so onJoinRoomResult setting it true is what triggers
        // applyPreview.
        previewSubject = new LPKVOSubject<>(false);
        previewDisposable = previewSubject.newObservableOfParameterChanged().observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::applyPreview);
    }

    /**
     * The class's own subjects are completed so their subscribers get onComplete; then each
     * subscription is disposed.
     */
    private void unSubscribeObservers() {
        mediaControlPublishSubject.onComplete();
        mediaControlDenySubject.onComplete();

        LPRxUtils.dispose(reLoginDisposable);
        LPRxUtils.dispose(mediaControlDisposable);
        LPRxUtils.dispose(mediaControlDenyDisposable);

        debugPublishSubject.onComplete();
        LPRxUtils.dispose(debugDisposable);
        LPRxUtils.dispose(previewDisposable);
        LPRxUtils.dispose(mirrorModeDisposable);
    }

    void setUpLinkServer(String tag) {
        upLinkServer.tag = tag;
        upLinkServer.ipAddr = tag;
        upLinkServer.url = tag;
    }

    /**
     * Both helpers run with isUserAction false so neither sends its own notice; one
     * sendMediaPublish(true) goes out if either succeeded. When the engine is not published both
     * return false and only set the should-attach flags.
     */
    @Override
    public void attachAVideo() {
        boolean videoAttached = attachVideoInternal(false);
        boolean audioAttached = attachAudioInternal(false);
        if (videoAttached || audioAttached) {
            sendMediaPublish(true);
        }
    }

    @Override
    public void attachAudio() {
        attachAudioInternal(true);
    }

    @Override
    public void attachVideo() {
        attachVideoInternal(true);
    }

    /**
     * Not called from the constructor; until a caller invokes it, mirror-mode changes from the
     * speak queue are not applied. Its subscription is disposed in release.
     */
    public void subscribeMirrorMode() {
        mirrorModeDisposable = sdkContext.getSpeakQueueVM().getObservableOfMySelfMirrorMode()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mirrorMode -> setMirrorMode(mirrorMode));
    }

    LPKVOSubject<LPConstants.VolumeLevel> getVolumeSubject() {
        return volumeSubject;
    }

    LPKVOSubject<LPConstants.MediaNetworkQuality> getNetworkQualitySubject() {
        return networkQualitySubject;
    }

    public LPKVOSubject<BJYRtcEventObserver.LocalStreamStats> getLocalStreamStatsSubject() {
        return localStreamStatsSubject;
    }

    LPKVOSubject<LPVideoScreenshot> getVideoScreenshotSubject() {
        return videoScreenshotSubject;
    }

    /**
     * Same pattern as attachAVideo: both detaches skip their own notice, and one
     * sendMediaPublish(true) follows if either returned true.
     */
    @Override
    public void detachAVideo() {
        boolean videoDetached = detachVideoInternal(false);
        boolean audioDetached = detachAudioInternal(false);

        if (videoDetached || audioDetached) {
            sendMediaPublish(true);
        }
    }

    @Override
    public void detachAudio() {
        detachAudioInternal(true);
    }

    @Override
    public void detachVideo() {
        detachVideoInternal(true);
    }

    @Override
    public void closeBeautyFilter() {
        // do nothing
    }

    @Override
    public int enableDualStreamMode(boolean enable) {
        // -1 stands for no engine; onJoinRoomResult treats any negative result as failure.
        if (rtcEngine == null) {
            return -1;
        }
        return rtcEngine.enableDualStreamMode(enable);
    }

    @Override
    public void closeFlashLight() {
        // do nothing
    }

    @Override
    public int getCameraCount() {
        // Counts device cameras through android.hardware.Camera, not through the RTC engine.
        return Camera.getNumberOfCameras();
    }

    @Override
    public boolean getCameraOrientation() {
        // Returns the cached flag, true for front camera, without querying the engine.
        return frontCamera;
    }

    @Override
    public LPCameraView getCameraView() {
        return cameraView;
    }

    @Override
    public PublishSubject<lossThreshold> getDebugPublishSubject() {
        return debugPublishSubject;
    }

    @Override
    public BJYRtcCommon.VideoMirrorMode getEncodeVideoMirrorMode() {
        return encodeVideoMirrorMode;
    }

    @Override
    public LPConstants.LPLinkType getLinkType() {
        return LPConstants.LPLinkType.UDP;
    }

    @Override
    public BJYRtcCommon.VideoMirrorMode getLocalVideoMirrorMode() {
        return localVideoMirrorMode;
    }

    /**
     * Multi rooms get _720 or HIGH depending on support720p, NewSmallGroup rooms get the type for
     * min(cap, 1080 height), and every other room gets _720. For example, a partner cap of 1440 is
     * first clamped to the 1080 height.
     */
    @Override
    public LPConstants.LPResolutionType getMaxVideoDefinition() {
        int resolution = Math.min(maxResolutionHeight, LPConstants.LPResolutionType._1080.getResolutionHeight());
        LPRoomType roomType = sdkContext.getRoomInfo().roomType;
        if (roomType == LPRoomType.Multi) {
            if (sdkContext.getPartnerConfig().support720p) {
                return LPConstants.LPResolutionType._720;
            } else {
                return LPConstants.LPResolutionType.HIGH;
            }
        } else if (roomType == LPRoomType.NewSmallGroup) {
            return LPConstants.LPResolutionType.from(LPConstants.LPResolutionType.getTypeValue(resolution));
        } else {
            return LPConstants.LPResolutionType._720;
        }
    }

    @Override
    public PublishSubject<LPResRoomMediaControlModel> getMediaControlModelPublishSubject() {
        return mediaControlPublishSubject;
    }

    @Override
    public PublishSubject<LPResRoomMediaControlModel> getMediaControlDenyPublishSubject() {
        return mediaControlDenySubject;
    }

    @Override
    public Observable<Boolean> getObservableDebugStateUI() {
        return debugStateSubject.newObservableOfParameterChanged().toObservable();
    }

    @Override
    public Flowable<byte[]> getObservableOfAudioData() {
        // This RTC path has no such source, so this and the other stubbed observables complete at
        // once with no items.
        return Flowable.empty();
    }

    @Override
    public Observable<Boolean> getObservableOfBeautyFilterChange() {
        //do nothing.
        return Observable.empty();
    }

    @Override
    public Observable<Boolean> getObservableOfCameraOn() {
        return cameraOnSubject.newObservableOfParameterChanged().toObservable();
    }


    @Override
    public Observable<LPConstants.LPLinkType> getObservableOfLinkType() {
        //do nothing.
        return Observable.empty();
    }

    @Override
    public Observable<Boolean> getObservableOfMicOn() {
        return micOnSubject.newObservableOfParameterChanged().toObservable();
    }

    @Override
    public Observable<LPConstants.MediaNetworkQuality> getObservableOfNetworkQuality() {
        return networkQualitySubject.newObservableOfParameterChanged().toObservable();
    }

    @Override
    public Observable<BJYRtcEventObserver.LocalStreamStats> getObservableOfUpPacketLossRate() {
        return localStreamStatsSubject.newObservableOfParameterChanged().toObservable();
    }

    @Override
    public Observable<LPConstants.LPResolutionType> getObservableOfVideoDefinition() {
        //do nothing.
        return Observable.empty();
    }

    @Override
    public Observable<LPVideoScreenshot> getObservableOfVideoScreenshot() {
        return videoScreenshotSubject.newObservableOfParameterChanged().toObservable();
    }

    @Override
    public Observable<LPConstants.VolumeLevel> getObservableOfVolume() {
        return volumeSubject.newObservableOfParameterChanged().toObservable();
    }


    /**
     * The cast is unchecked, so a caller that asks for the wrong View subtype gets a
     * ClassCastException where the result is assigned.
     */
    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T getPreview() {
        return cameraView != null ? (T) cameraView.getHolderView() : null;
    }

    @Override
    public LPMediaResolutionModel getResolution() {
        // 0x0 means no engine or no resolution reported yet.
        if (rtcEngine == null) {
            return new LPMediaResolutionModel(0, 0);
        }
        BJYRtcEngine.BJYVideoResolution videoResolution = rtcEngine.getVideoResolution();
        if (videoResolution == null) {
            return new LPMediaResolutionModel(0, 0);
        }
        return new LPMediaResolutionModel(videoResolution.width, videoResolution.height);
    }

    @Override
    public int getStreamId() {
        return 0;
        //do nothing.
    }

    @Override
    public String getStreamName() {
        return "";
        //do nothing.
    }

    @Override
    public LPIpAddress getUpLinkServer() {
        return upLinkServer;
    }

    @Override
    public LivePlayerInfo getUpStreamInfo(int codecId) {
        return new LivePlayerInfo();
        //do nothing.
    }

    @Override
    public LPConstants.LPResolutionType getVideoDefinition() {
        return videoDefinition;
    }

    @Override
    @Deprecated
    public boolean getVideoMirrorMode() {
        // True for either encode mode that includes a horizontal flip.
        return encodeVideoMirrorMode == BJYRtcCommon.VideoMirrorMode.HORIZONTAL_MIRROR ||
                encodeVideoMirrorMode == BJYRtcCommon.VideoMirrorMode.HORIZONTAL_VERTICAL_MIRROR;
    }

    @Override
    public void invalidVideo() {
        //do nothing.
    }

    @Override
    public boolean isAudioAttached() {
        if (rtcEngine == null) {
            return false;
        } else {
            return rtcEngine.isAudioAttached();
        }
    }

    @Override
    public boolean isBeautyFilterOn() {
        //do nothing.
        return false;
    }

    @Override
    public boolean isPublishing() {
        if (rtcEngine == null) {
            return false;
        }
        // A publish request that is still pending counts as publishing, so onReLogin and
        // applyDefinition act on it too.
        return rtcEngine.isPublished() || publishRequested;
    }

    @Override
    public boolean isVideoAttached() {
        if (rtcEngine == null) {
            return false;
        }
        // When another user's camera stands in for this user, the answer comes from that camera
        // model's video flag, not from the local engine.
        if (sdkContext != null && sdkContext.getSpeakQueueVM().isReplacedUser()) {
            return sdkContext.getSpeakQueueVM().getAsCameraModel().isVideoOn();
        } else {
            return rtcEngine.isVideoAttached();
        }
    }

    @Override
    public void leaveRoom() {
        // Only clears the flag; publish() will not reach the engine until the next
        // onJoinRoomResult.
        roomJoined = false;
    }

    /**
     * Engine callback. It applies the stored definition, may enable dual stream, and starts a
     * publish that was requested before the join.
     */
    void onJoinRoomResult(int err) {
        roomJoined = true;
        applyVideoResolution(videoDefinition);
        // Dual stream is enabled only in NewSmallGroup rooms that allow it and only when the
        // current definition is taller than the configured low-stream height; the context records
        // whether the engine accepted it.
        if (sdkContext.getRoomInfo().roomType == LPRoomType.NewSmallGroup &&
                sdkContext.getPartnerConfig().shouldUseDualStream() &&
                videoDefinition.getResolutionHeight() > sdkContext.getPartnerConfig().videoStreamLowHeight) {
            int r = enableDualStreamMode(true);
            sdkContext.setDualStreamModeEnabled(r >= 0);
        }

        if (!rtcEngine.isPublished() && publishRequested) {
            rtcEngine.publish(false, false);
            LPLogger.d(TAG, "rtcEngine publishing...");
            // After a debug server switch, an existing camera view is rebound through
            // previewSubject and applyPreview.
            if (mediaServerSwitched && cameraView != null) {
                previewSubject.setParameter(true);
            }
        }
    }

    /**
     * Only error code 20004 is handled. The mic and camera flags are cleared, the stream is
     * unpublished and RetryRunnable is posted 2 s later. With retryCount at 0, 1 and 2 a retry is
     * scheduled; at 3 only a log line is written.
     */
    void onOccurError(BJYRtcErrors err) {
        LPLogger.e(TAG, "onOccurError: " + err.toString());
        if (err.getErrCode() == 20004) {
            if (retryCount >= 3) {
                LPLogger.e(TAG, "publish again three times,camera may be used.....");
                return;
            }
            micOnSubject.setParameter(false);
            cameraOnSubject.setParameter(false);
            if (rtcEngine == null) {
                return;
            }
            rtcEngine.unpublish();
            mainHandler.postDelayed(retryRunnable, 2000);
        }
    }

    /**
     * Engine callback. Any preview setup that was put off is posted to the main handler, attach
     * requests made while unpublished are replayed, and the stored encode mirror mode is applied
     * to the new stream.
     */
    void onPublishResult(int error, String streamId) {
        if (pendingPreviewSetup) {
            mainHandler.post(this::setupVideoCanvas);
            pendingPreviewSetup = false;
        }
        AliYunLogHelper.getInstance().addDebugLog("LPRTCRecorderImpl onPublishResult uid=" + streamId + ", shouldAttachVideo=" + shouldAttachVideo + ", shouldAttachAudio=" + shouldAttachAudio);
        // Both flags together go through attachAVideo so only one publish notice is sent.
        // attachVideoInternal leaves shouldAttachVideo true after it succeeds, so a later publish
        // result attaches video again.
        if (shouldAttachAudio && shouldAttachVideo) {
            attachAVideo();
        } else if (shouldAttachVideo) {
            attachVideo();
        } else if (shouldAttachAudio) {
            attachAudio();
        }
        if (rtcEngine != null) {
            rtcEngine.setEncVideoMirrorMode(encodeVideoMirrorMode);
        }
    }

    void onStreamInfo(HashMap<String, String> streamInfo) {
        for (String key : streamInfo.keySet()) {
            LPLogger.d(TAG, "onStreamInfo: " + key + " = " + streamInfo.get(key));
        }
    }

    void onUnpublishResult(int error, String streamId) {
        LPLogger.d(TAG, "unpublish result......uid=" + streamId);
    }

    @Override
    public void openBeautyFilter() {
        //do nothing.
    }

    @Override
    public void openFlashLight() {
        // do nothing
    }

    /**
     * Needs class to have started; otherwise it reports error -53 and sets no flags.
     */
    @Override
    public void publish() {
        if (sdkContext == null){
            AliYunLogHelper.getInstance().addErrorLog("LPRTCRecorderImpl.publish() sdkContext == null");
        }
        if (!sdkContext.getGlobalVM().isClassStarted()) {
            sdkContext.getRoomErrorListener().onError(LPError.getNewError(-53, "上课状态才能开始推流"));
            return;
        }


        // Turns mix mode off when mixed streaming is supported; otherwise it switches the speak
        // queue to webrtc mode.
        if (sdkContext.getSpeakQueueVM().isSupportMixStreaming()) {
            sdkContext.getSpeakQueueVM().setMixModeOn(false);
        } else {
            sdkContext.getSpeakQueueVM().setWebrtcMode(true);
        }

        // The request is stored before the join check so onJoinRoomResult can start the publish if
        // the room is not joined yet.
        publishRequested = true;
        if (!rtcEngine.isPublished() && roomJoined && !publishInProgress) {
            publishInProgress = true;
            rtcEngine.publish(false, false);
            AliYunLogHelper.getInstance().addDebugLog("开始推流");
        }
    }

    /**
     * Terminal: subscriptions go first, then pending retries, then the canvas. Finally the engine,
     * context and view references are cleared, so the instance should not be used again.
     */
    @Override
    public void release() {
        unSubscribeObservers();
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
            mainHandler = null;
            retryRunnable = null;
        }
        if (videoCanvas != null) {
            videoCanvas.dispose();
            videoCanvas = null;
        }
        if (rtcEngine != null) {
            rtcEngine = null;
        }
        sdkContext = null;
        cameraView = null;
    }

    @Override
    public void setAudioPcmEnable(boolean pcmEnable) {
        // do nothing.
    }

    /**
     * Clamps to [LOW height, min(cap, 1080 height)] and applies the result. For example, with a
     * cap of 720 a request for _1080 applies the 720 type and returns error -38, and one below LOW
     * applies LOW and returns -37. A request in range returns null.
     */
    @Override
    public LPError setCaptureVideoDefinition(LPConstants.LPResolutionType lpResolutionType) {
        int resolution = Math.min(maxResolutionHeight, LPConstants.LPResolutionType._1080.getResolutionHeight());
        if (lpResolutionType.getResolutionHeight() > resolution) {
            applyDefinition(LPConstants.LPResolutionType.from(LPConstants.LPResolutionType.getTypeValue(resolution)));
            return LPError.getNewError(-38, "超出可设置分辨率范围，已设置最高分辨率");
        } else if (lpResolutionType.getResolutionHeight() < LPConstants.LPResolutionType.LOW.getResolutionHeight()) {
            applyDefinition(LPConstants.LPResolutionType.LOW);
            return LPError.getNewError(-37, "超出可设置分辨率范围，已设置最低分辨率");
        }
        applyDefinition(lpResolutionType);
        return null;
    }

    @Override
    public void setEncVideoMirrorMode(BJYRtcCommon.VideoMirrorMode mirrorMode) {
        if (rtcEngine == null) {
            return;
        }
        // The mode is stored only when an engine exists, so a call with no engine leaves the
        // getter's value unchanged.
        encodeVideoMirrorMode = mirrorMode;
        rtcEngine.setEncVideoMirrorMode(mirrorMode);
    }

    @Override
    @Deprecated
    public void setLocalVideoMirror(boolean mirror) {
        if (rtcEngine == null) {
            return;
        }
        rtcEngine.setLocalVideoMirror(mirror ? BJYRtcCommon.VideoMirrorMode.HORIZONTAL_MIRROR : BJYRtcCommon.VideoMirrorMode.AUTO_MIRROR);
    }

    @Override
    public void setLocalVideoMirrorMode(BJYRtcCommon.VideoMirrorMode mirror) {
        if (rtcEngine == null) {
            return;
        }
        localVideoMirrorMode = mirror;
        rtcEngine.setLocalVideoMirror(mirror);
    }

    /**
     * Needs class to have started. The view is stored even when no engine is set, so a later
     * RetryRunnable or applyPreview can reuse it.
     */
    @Override
    public void setPreview(LPCameraView cameraView) {
        if (!sdkContext.getGlobalVM().isClassStarted()) {
            sdkContext.getRoomErrorListener().onError(LPError.getNewError(-53, "上课状态才能开始推流"));
            return;
        }

        this.cameraView = cameraView;
        if (videoCanvas != null) {
            videoCanvas.dispose();
        }
        if (rtcEngine == null || cameraView == null) {
            return;
        }

        // Before the join, canvas creation waits for onPublishResult instead of running now.
        if (!roomJoined) {
            pendingPreviewSetup = true;
            return;
        }
        setupVideoCanvas();
    }

    @Override
    public boolean setLinkType(LPConstants.LPLinkType lpLinkType) {
        return false;
    }

    @Override
    public boolean setTcpWithCdn(String tag) {
        return false;
    }

    /**
     * Clearing the engine also marks the room as not joined, so the next publish waits for a fresh
     * join callback.
     */
    @Override
    public void setWebrtcEngine(BJYRtcEngine engine) {
        this.rtcEngine = engine;
        if (engine == null) {
            roomJoined = false;
        }
    }

    @Override
    public void stopPublishing() {
        // The pending retry is cancelled first so it cannot republish after the stop.
        if (mainHandler != null) {
            mainHandler.removeCallbacks(retryRunnable);
        }
        // These flags reset even with no engine, so no stored attach request is replayed later.
        publishInProgress = false;
        shouldAttachVideo = false;
        shouldAttachAudio = false;
        if (rtcEngine == null) {
            return;
        }
        // Each camera and mic subject is written only when it is true, so observers see a change
        // only when one happened.
        if (micOnSubject.getParameter()) {
            micOnSubject.setParameter(false);
        }
        if (cameraOnSubject.getParameter()) {
            cameraOnSubject.setParameter(false);
        }
        rtcEngine.unpublish();
        rtcEngine.stopPreview();
        sendMediaPublish(true);
        publishRequested = false;
        pendingPreviewSetup = false;
        sdkContext.getSpeakQueueVM().stopPublish();
        LPLogger.d(TAG, "stop publishing");
    }

    /**
     * The facing is read before the switch and inverted afterwards instead of queried again. A
     * front camera gets the front-mapped local mirror mode, and the encode mode is applied again
     * after the switch.
     */
    @Override
    public void switchCamera() {
        if (rtcEngine == null) {
            return;
        }
        frontCamera = rtcEngine.isFrontCamera();
        rtcEngine.switchCamera();
        frontCamera = !frontCamera;
        if (frontCamera) {
            rtcEngine.setLocalVideoMirror(getFrontCameraMirrorMode(localVideoMirrorMode));
        } else {
            rtcEngine.setLocalVideoMirror(localVideoMirrorMode);
        }
        rtcEngine.setEncVideoMirrorMode(encodeVideoMirrorMode);
    }

    @Override
    public void switchUDPLink(String tag, int type) {
        //do nothing.
    }

    @Override
    public void takeVideoScreenshot(String savePath) {
        if (rtcEngine == null) {
            return;
        }
        rtcEngine.saveScreenshot(savePath, 0);
    }

    /**
     * Stores the adjusted definition, so getVideoDefinition reports what was applied, then passes
     * the engine's resolution code. Types without a case, LOW among them, get code 0.
     */
    private void applyVideoResolution(LPConstants.LPResolutionType lpResolutionType) {
        videoDefinition = adjustDefinition(lpResolutionType);
        switch (videoDefinition) {
            case HIGH:
                rtcEngine.setVideoResolution(1);
                break;
            case _360:
                rtcEngine.setVideoResolution(4);
                break;
            case _720:
                rtcEngine.setVideoResolution(2);
                break;
            case _1080:
                rtcEngine.setVideoResolution(3);
                break;
            default:
                rtcEngine.setVideoResolution(0);
        }
    }

    /**
     * An audio/video switch attaches or detaches audio directly, but for video it only flips
     * debugStateSubject. A link switch marks the server as switched for onJoinRoomResult and asks
     * the engine to move to the named server.
     */
    private void handleDebugMessage(lossThreshold message) throws Exception {
        if (message.type == lossThreshold.MessageType.TYPE_DEBUG_AV_SWITCH) {
            if (message.videoOn) {
                if (!isVideoAttached()) {
                    debugStateSubject.setParameter(true);
                }
            } else {
                if (isVideoAttached()) {
                    debugStateSubject.setParameter(false);
                }
            }
            if (message.audioOn) {
                if (!isAudioAttached()) {
                    attachAudio();
                }
            } else {
                if (isAudioAttached()) {
                    detachAudio();
                }
            }
        } else if (message.type == lossThreshold.MessageType.TYPE_DEBUG_LINK_SWITCH) {
            LPLogger.d(TAG, "mediaServers : " + rtcEngine.getMediaServers());
            mediaServerSwitched = true;
            if (rtcEngine != null) {
                rtcEngine.switchMediaServer(message.name);
            }
        }
    }

    /**
     * NewSmallGroup rooms pass through unchanged. In other rooms _1080 drops to _720, and _720
     * without support720p drops to HIGH. For example, _1080 with support720p false becomes _720,
     * then HIGH; the recursive call returns HIGH unchanged.
     */
    private LPConstants.LPResolutionType adjustDefinition(LPConstants.LPResolutionType definition) {
        if (sdkContext.getRoomInfo().roomType == LPRoomType.NewSmallGroup) {
            return definition;
        }
        if (definition == LPConstants.LPResolutionType._1080) {
            definition = LPConstants.LPResolutionType._720;
        }
        if (!sdkContext.getPartnerConfig().support720p
                && definition == LPConstants.LPResolutionType._720) {
            definition = adjustDefinition(LPConstants.LPResolutionType.HIGH);
        }
        return definition;
    }

    /**
     * Runs on the main handler after a publish error: rebinds the preview, republishes and asks
     * for video. If the engine is not yet published, attachVideo only sets shouldAttachVideo for
     * onPublishResult.
     */
    class RetryRunnable implements Runnable {
        @Override
        public void run() {
            if (rtcEngine == null) {
                return;
            }
            setPreview(cameraView);
            rtcEngine.publish(false, false);
            attachVideo();
            retryCount++;
            LPLogger.d(TAG, "onOccurError: publish failed,try again count=" + retryCount);
        }
    }

    private boolean detachVideoInternal(boolean isUserAction) {
        if (rtcEngine == null) {
            return false;
        }
        LPLogger.d(TAG, "detachVideoInternal");
        shouldAttachVideo = false;
        cameraOnSubject.setParameter(false);
        if (sdkContext.getSpeakQueueVM().isReplacedUser()) {
            IMediaModel mediaModel = sdkContext.getSpeakQueueVM().getAsCameraModel();
            sdkContext.getAVManager().getPlayer().playAVClose(mediaModel.getMediaId());
            if (mediaModel.isVideoOn()) {
                if (!sdkContext.getSpeakQueueVM().controlRemoteUser(mediaModel.getUser().getUserId(), false, false)) {
                    return false;
                }
            }
        } else {
            rtcEngine.muteLocalCamera(true);
            rtcEngine.stopPreview();
        }
        AliYunLogHelper.getInstance().addDebugLog("关闭视频成功");

        if (isUserAction && !sdkContext.getSpeakQueueVM().isReplacedUser()) {
            sendMediaPublish(!isAudioAttached());
        }
        return true;
    }

    private boolean attachVideoInternal(boolean isUserAction) {
        if (!sdkContext.getGlobalVM().isClassStarted()) {
            sdkContext.getRoomErrorListener().onError(LPError.getNewError(-53, "上课状态才能开始推流"));
            return false;
        }

        if (sdkContext.getSpeakQueueVM().isReplacedUser()) {
            IMediaModel mediaModel = sdkContext.getSpeakQueueVM().getAsCameraModel();
            sdkContext.getAVManager().getPlayer().playVideo(mediaModel.getMediaId(), cameraView);
            if (!mediaModel.isVideoOn()) {
                if (!sdkContext.getSpeakQueueVM().controlRemoteUser(mediaModel.getUser().getUserId(), true, false)) {
                    return false;
                }
            }
        } else if (!isVideoAttached()) {
            if (!rtcEngine.isPublished()) {
                shouldAttachVideo = true;
                AliYunLogHelper.getInstance().addDebugLog("打开视频 isPublished=false");
                return false;
            }

            shouldAttachVideo = true;
            LPLogger.d(TAG, "attachVideoInternal isVideoAttached()" + isVideoAttached());
            rtcEngine.muteLocalCamera(false);
            frontCamera = rtcEngine.isFrontCamera();
            AliYunLogHelper.getInstance().addDebugLog("打开视频成功");
            // The local mirror is stored through setLocalVideoMirrorMode, so with the front camera
            // an AUTO choice is saved as HORIZONTAL_MIRROR.
            BJYRtcCommon.VideoMirrorMode mirrorMode = localVideoMirrorMode;
            setLocalVideoMirrorMode(getCameraOrientation() ? getFrontCameraMirrorMode(localVideoMirrorMode) : mirrorMode);
        }
        cameraOnSubject.setParameter(true);
        if (isUserAction && !sdkContext.getSpeakQueueVM().isReplacedUser()) {
            sendMediaPublish(true);
        }
        return true;
    }

    /**
     * Needs class to have started; while unpublished it stores the request and returns false. On
     * success it clears shouldAttachAudio, unlike the video path.
     */
    private boolean attachAudioInternal(boolean isUserAction) {
        if (!sdkContext.getGlobalVM().isClassStarted()) {
            sdkContext.getRoomErrorListener().onError(LPError.getNewError(-53, "上课状态才能开始推流"));
            return false;
        }

        if (!rtcEngine.isPublished()) {
            AliYunLogHelper.getInstance().addDebugLog("打开音频 isPublished=false");
            shouldAttachAudio = true;
            return false;
        }

        shouldAttachAudio = false;
        micOnSubject.setParameter(true);
        rtcEngine.muteLocalMic(false);
        AliYunLogHelper.getInstance().addDebugLog("打开音频成功");

        if (isUserAction) {
            sendMediaPublish(true);
        }
        return true;
    }

    /**
     * Front-camera mapping: AUTO becomes HORIZONTAL and VERTICAL becomes HORIZONTAL_VERTICAL;
     * every other mode is returned unchanged.
     */
    private BJYRtcCommon.VideoMirrorMode getFrontCameraMirrorMode(BJYRtcCommon.VideoMirrorMode userMirrorMode) {
        if (userMirrorMode == BJYRtcCommon.VideoMirrorMode.AUTO_MIRROR) {
            return BJYRtcCommon.VideoMirrorMode.HORIZONTAL_MIRROR;
        }
        if (userMirrorMode == BJYRtcCommon.VideoMirrorMode.VERTICAL_MIRROR) {
            return BJYRtcCommon.VideoMirrorMode.HORIZONTAL_VERTICAL_MIRROR;
        }
        return userMirrorMode;
    }

    /**
     * Both fields are set first so they hold the mode even with no engine. The local call then
     * stores the front-mapped value, so AUTO with the front camera ends as HORIZONTAL_MIRROR in
     * localVideoMirrorMode.
     */
    private void setMirrorMode(BJYRtcCommon.VideoMirrorMode encodeVideoMirrorMode) throws Exception {
        this.encodeVideoMirrorMode = encodeVideoMirrorMode;
        this.localVideoMirrorMode = encodeVideoMirrorMode;
        setEncVideoMirrorMode(encodeVideoMirrorMode);
        setLocalVideoMirrorMode(getCameraOrientation() ? getFrontCameraMirrorMode(encodeVideoMirrorMode) : encodeVideoMirrorMode);
    }

    /**
     * Applies the resolution locally. In non-NewSmallGroup rooms, when the current user is
     * presenter during class, it also asks the server to change cloud recording to the requested
     * type's width and height. The media view model is told only while publishing, pending
     * publishes included.
     */
    private void applyDefinition(LPConstants.LPResolutionType lpResolutionType) {
        applyVideoResolution(lpResolutionType);

        if (sdkContext.getRoomInfo().roomType != LPRoomType.NewSmallGroup
                && sdkContext.getCurrentUser().equals(sdkContext.getPresenterUser()) && sdkContext.getGlobalVM().isClassStarted()) {
            sdkContext.getRoomServer().requestCloudRecordChangeResolution(sdkContext.getCurrentUser().userId, lpResolutionType.getResolutionWidth(), lpResolutionType.getResolutionHeight());
        }

        if (sdkContext.getGlobalVM().isClassStarted()) {
            if (isPublishing()) {
                sdkContext.getMediaVM().notifyResolutionChanged();
            }
        }
    }
}
