package com.baijiayun.groupclassui.window.bottommenu;

import android.content.Context;

import com.baijiayun.groupclassui.R;
import com.baijiayun.groupclassui.global.EventKey;
import com.baijiayun.groupclassui.global.IRouter;
import com.baijiayun.groupclassui.user.UserStatus;
import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.listener.OnSpeakApplyCountDownListener;
import com.baijiayun.livecore.models.LPCloudRecordModel;
import com.baijiayun.livecore.models.imodels.IMediaModel;
import com.baijiayun.livecore.models.imodels.IUserModel;
import com.baijiayun.livecore.wrapper.LPRecorder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

/**
 * Drives the bottom menu from the room: this user's mic and camera, raised hands (the student's own with its countdown, the
 * teacher's count of them), the hands-up ban, muting all students, cloud recording, the study
 * room's mode and rank list; its navigation goes out as router events.
 */
public class BottomMenuPresenter implements BottomMenuContract.Presenter {
    private final BottomMenuContract.View view;
    private final Context context;
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();
    private IRouter iRouter;
    private boolean isSpeakApplying;
    private boolean isHandsUpForbidden;
    private boolean galleryLayout;
    private LPCloudRecordModel.LPRecordValueModel recordValue;

    BottomMenuPresenter(BottomMenuContract.View view, Context context) {
        this.view = view;
        this.context = context;
    }

    @Override
    public void setRouter(IRouter router) {
        this.iRouter = router;
    }

    @Override
    public void subscribe() {
        LiveRoom liveRoom = iRouter.getLiveRoom();
        LPRecorder recorder = liveRoom.getRecorder();
        if (recorder != null) {
            compositeDisposable.add(recorder.getObservableOfMicOn()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(view::showMicStatus));
            compositeDisposable.add(recorder.getObservableOfCameraOn()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(view::showCameraStatus));
        }
        compositeDisposable.add(liveRoom.getObservableOfForbidRaiseHand()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(forbid -> {
                    isHandsUpForbidden = forbid;
                    if (forbid && isSpeakApplying) {
                        isSpeakApplying = false;
                        liveRoom.getSpeakQueueVM().cancelSpeakApply();
                    }
                    view.showForbidHandsUpStatus(forbid);
                }));
        compositeDisposable.add(liveRoom.getSpeakQueueVM().getObservableOfSpeakResponse()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (response.getUser().getUserId().equals(liveRoom.getCurrentUser().getUserId())) {
                        // The student's raised hand was answered.
                        isSpeakApplying = false;
                        view.showSpeakApplyNormal();
                    } else if (liveRoom.getSpeakQueueVM().getApplyList().isEmpty()) {
                        view.hideHandsUpCount();
                    }
                }));
        if (liveRoom.isTeacherOrAssistant()) {
            compositeDisposable.add(liveRoom.getSpeakQueueVM().getObservableOfSpeakApply()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(media -> view.showHandsUpRemind(liveRoom.getSpeakQueueVM().getApplyList().size(),
                            context.getString(R.string.bjysc_hands_up_remind, media.getUser().getName()))));
        }
        compositeDisposable.add(liveRoom.getObservableOfCloudRecord()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(value -> {
                    recordValue = value;
                    view.showRecordingStatus(value);
                }));
        if (liveRoom.isTeacher()) {
            view.showCloudRecordHint();
        }
        compositeDisposable.add(liveRoom.getStudyRoomVM().getObservableOfStudyRoomSwitch()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mode -> iRouter.getSubjectByKey(EventKey.StudyRoomSwitch).onNext(mode)));
        if (liveRoom.getStudyRoomVM().isStudyRoom()) {
            compositeDisposable.add(liveRoom.getStudyRoomVM().getObservableOfTimeRank()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(list -> iRouter.setObjectByKey(EventKey.StudyRankList, list)));
            liveRoom.getStudyRoomVM().requestTimeRank();
        }
    }

    /** Raises the student's hand, or takes it down while it is up. */
    @Override
    public void speakApply() {
        LiveRoom liveRoom = iRouter.getLiveRoom();
        if (isSpeakApplying) {
            isSpeakApplying = false;
            liveRoom.getSpeakQueueVM().cancelSpeakApply();
            view.showSpeakApplyNormal();
            return;
        }
        isSpeakApplying = true;
        liveRoom.getSpeakQueueVM().requestSpeakApply(new OnSpeakApplyCountDownListener() {
            @Override
            public void onTimeCountDown(int counter, int timeOut) {
                if (isSpeakApplying) {
                    view.showSpeakApplyCountDown(counter, timeOut);
                }
            }

            @Override
            public void onTimeOut() {
                isSpeakApplying = false;
                if (isHandsUpForbidden) {
                    view.showSpeakApplyDisable();
                } else {
                    view.showSpeakApplyNormal();
                }
            }
        });
    }

    @Override
    public void changeForbidHandsUpStatus() {
        iRouter.getLiveRoom().requestForbidRaiseHand(!isHandsUpForbidden);
    }

    /** Closes (or opens) the microphone of every student on stage, leaving their cameras as they are. */
    @Override
    public void quickMuteAllStudentMic(boolean mute) {
        LiveRoom liveRoom = iRouter.getLiveRoom();
        for (IUserModel user : liveRoom.getOnlineUserVM().getActiveUserList()) {
            if (user.getType() != LPConstants.LPUserType.Student) {
                continue;
            }
            boolean videoOn = false;
            for (IMediaModel media : liveRoom.getSpeakQueueVM().getActiveUserList()) {
                if (media.getUser() != null && user.getUserId().equals(media.getUser().getUserId())) {
                    videoOn = media.isVideoOn();
                }
            }
            // The room's implementation takes the video state before the audio state.
            liveRoom.getSpeakQueueVM().controlRemoteSpeak(user.getUserId(), videoOn, !mute);
        }
        view.showMuteAllStateChange(mute);
    }

    /** Stops a running recording; starts one, or asks whether to go on with the stopped one. */
    @Override
    public void changeRecordStatus() {
        if (recordValue != null && recordValue.status == 1) {
            iRouter.getLiveRoom().requestCloudRecord(false);
        } else if (recordValue != null) {
            view.showCloudRecordRestartDialog();
        } else {
            iRouter.getLiveRoom().requestCloudRecord(true);
        }
    }

    @Override
    public void continueCloudRecord() {
        iRouter.getLiveRoom().requestCloudRecord(true);
    }

    @Override
    public void startNewCloudRecord() {
        iRouter.getLiveRoom().requestCloudRecord(true);
    }

    @Override
    public boolean showCloudRecord() {
        return iRouter != null && iRouter.getLiveRoom().isTeacher() && (recordValue == null || recordValue.status != 1);
    }

    @Override
    public void navigateToGalleryMode() {
        galleryLayout = !galleryLayout;
        iRouter.getSubjectByKey(EventKey.GalleryLayout).onNext(galleryLayout);
        view.showGalleryModel(galleryLayout);
    }

    @Override
    public void navigateToUserList() {
        iRouter.getSubjectByKey(EventKey.DisplayUserList).onNext(UserStatus.Online);
    }

    @Override
    public void navigateToChat() {
        iRouter.getSubjectByKey(EventKey.ChatWindow).onNext(true);
    }

    @Override
    public void navigateToHomework() {
        iRouter.getSubjectByKey(EventKey.HomeworkWindow).onNext(true);
    }

    @Override
    public void navigateToEyeCare(boolean enable) {
        iRouter.getSubjectByKey(EventKey.DisplayEyeCare).onNext(enable);
    }

    @Override
    public void destroy() {
        compositeDisposable.dispose();
    }
}
