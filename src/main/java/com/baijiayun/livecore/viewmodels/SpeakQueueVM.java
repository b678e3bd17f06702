/*
 * Declares the speaker-queue and media contract of a live room. Publish, deny, control,
 * speak-apply, presenter and mirror-mode events are exposed as streams. Apply, invite, agree,
 * disagree, control, presenter and mirror-mode requests act on that state. Getters return the
 * speak queue, the apply list, the mirror-mode sets and the drawing-auth set. Some requests return
 * a boolean or LPError and others return void. The instance runs between start and destroy.
 */
package com.baijiayun.livecore.viewmodels;

import com.baijiayun.bjyrtcengine.Defines.BJYRtcCommon;
import com.baijiayun.livecore.context.LPError;
import com.baijiayun.livecore.listener.OnSpeakApplyCountDownListener;
import com.baijiayun.livecore.models.LPMirrorModeModel;
import com.baijiayun.livecore.models.imodels.IMediaControlModel;
import com.baijiayun.livecore.models.imodels.IMediaModel;
import com.baijiayun.livecore.models.imodels.IUserModel;

import io.reactivex.Flowable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.Observable;

import java.util.List;
import java.util.Set;

public interface SpeakQueueVM {
    /**
     * Exposed as a PublishSubject, so a subscriber sees only media events emitted after it
     * subscribes. The two mix-mode getters below return the same subject type.
     */
    PublishSubject<IMediaModel> getObservableOfMediaPublish();

    PublishSubject<IMediaModel> getObservableOfMixModeMediaPublish();

    PublishSubject<IUserModel> getObservableOfMixModePresenterChange();

    /**
     * Presenter changes arrive as String values on a Flowable, while getPresenter returns a String
     * directly.
     */
    Flowable<String> getObservableOfPresenterChange();

    Observable<IMediaModel> getObservableOfMediaDeny();

    Observable<IMediaControlModel> getObservableOfMediaControl();

    Observable<IMediaControlModel> getObservableOfMediaControlDeny();

    Observable<IMediaModel> getObservableOfSpeakApply();

    Observable<IMediaControlModel> getObservableOfSpeakResponse();

    Observable<IMediaModel> getObservableOfSpeakApplyDeny();

    Observable<IMediaControlModel> getObservableOfSpeakApplyResResult();

    Observable<String> getObservableOfPresenterIn();

    Observable<BJYRtcCommon.VideoMirrorMode> getObservableOfMySelfMirrorMode();

    Observable<Boolean> getPublishSubjectOfDrawingAuth();

    Observable<Boolean> getPublishSubjectOfStudentDrawingAuth();

    Observable<LPMirrorModeModel> getObservableOfMirrorMode();

    Observable<List<IMediaModel>> getObservableOfActiveUsers();

    /**
     * width is an argument to the stream getter itself, so separate calls can pass different
     * widths.
     */
    Observable<String> getObservableOfAsCameraUrl(int width);

    Observable<Boolean> getObservableOfStopAsCamera();

    Observable<Boolean> getObservableOfWebrtcMode();

    IMediaModel getMixedStreamingModel();

    @Deprecated
    List<IMediaModel> getActiveUserList();

    List<IMediaModel> getMixActiveUserList();

    Set<String> getHorizontalMirrorModeSet();

    Set<String> getVerticalMirrorModeSet();

    Set<String> getStudentsDrawingAuthSet();

    /**
     * Invites by list position; sendSpeakInviteReq works by user id with an isInvite flag and
     * returns a boolean.
     */
    void sendSpeakInvite(int position);

    boolean sendSpeakInviteReq(String userId, boolean isInvite);

    void stopPublish();

    void closeOtherSpeak(String curUserId);

    /**
     * void form; controlRemoteUser takes the same three arguments and returns a boolean.
     */
    void controlRemoteSpeak(String userId, boolean audioState, boolean videoState);

    boolean controlRemoteUser(String userId, boolean audioState, boolean videoState);

    void destroy();

    boolean isSpeakersFull();

    List<IMediaModel> getSpeakQueueList();

    List<IUserModel> getApplyList();

    void requestActiveUsers();

    void requestSpeakApply();

    /**
     * Overload taking an OnSpeakApplyCountDownListener; it pairs with cancelSpeakApply.
     */
    void requestSpeakApply(OnSpeakApplyCountDownListener listener);

    void cancelSpeakApply();

    LPError requestStudentDrawingAuthChange(final boolean isAuth, final String userId);

    /**
     * Apply responses are keyed by a user number string, unlike the userId used by the
     * drawing-auth and mirror-mode requests.
     */
    void agreeSpeakApply(String number);

    void disagreeSpeakApply(String number);

    /**
     * Targets one user by userId and liveCloudId, while requestMirrorModeAllSwitch takes only the
     * isHorizontal and auth flags.
     */
    void requestMirrorModeSwitch(String userId, String liveCloudId, boolean isHorizontal, boolean auth);

    void requestMirrorModeAllSwitch(boolean isHorizontal, boolean auth);

    boolean isMixModeOn();

    void setMixModeOn(boolean isMixModeOn);

    boolean isSupportMixStreaming();

    boolean hasAsCameraUser();

    void stopAsCameraUser();

    boolean enableAsCamera();

    boolean isReplacedUser();

    IUserModel getReplacedUser();

    boolean getDrawingAuth();

    String getPresenter();

    boolean isPresenterUser(IUserModel userModel);

    boolean isCloseOldPresenterMedia();

    void requestSwitchPresenter(String presenter);

    void start();

    void setWebrtcMode(boolean isWebrtc);

    IMediaModel getAsCameraModel();

    boolean enableAttachPhoneCamera();
}
