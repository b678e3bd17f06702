/*
 * Pairs the bottom menu's view, whose show methods the presenter calls as room state changes, with
 * the presenter, whose methods the menu calls on user actions.
 */
package com.baijiayun.groupclassui.window.bottommenu;

import com.baijiayun.groupclassui.base.BasePresenter;
import com.baijiayun.groupclassui.base.BaseView;
import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.models.LPCloudRecordModel;

/** The bottom menu and what drives it. */
public interface BottomMenuContract {
    interface View extends BaseView<Presenter> {
        /**
         * BottomMenuPresenter passes the countdown listener's counter and timeout here unchanged.
         */
        void showSpeakApplyCountDown(int elapsedTime, int totalTime);

        void showSpeakApplyNormal();

        void showSpeakApplyDisable();

        /**
         * Called on every ban update from the room, including ones this user requested.
         */
        void showForbidHandsUpStatus(boolean isHandsUpForbidden);

        void hideHandsUpCount();

        /**
         * handsUpCount is the size of the apply list when a new request arrives; content is the
         * reminder text naming the student.
         */
        void showHandsUpRemind(int handsUpCount, String content);

        /**
         * Receives the room's latest record value as it arrives.
         */
        void showRecordingStatus(LPCloudRecordModel.LPRecordValueModel value);

        void showCloudRecordButton(boolean visible);

        void showCloudRecordRestartDialog();

        void showCloudRecordHint();

        void showShortTermClassAlreadyHasPlayback();

        void showMicStatus(boolean isBroadcastMic);

        void showCameraStatus(boolean isBroadcastCamera);

        void showAssistantView();

        void showTeacherView();

        void showStudentView();

        /**
         * Whatever isQuickStart selects, the implementing view decides.
         */
        void showUserListStatus(boolean isQuickStart);

        void showGalleryModel(boolean galleryLayout);

        void showStudyGalleryModel(LPConstants.StudyRoomMode mode);

        void showUserListWindowShowingStatus(boolean isUserListShowing);

        void showChatWindowShowingStatus(boolean isShowing);

        void showFloatChatWindowShowingStatus(boolean isShowing);

        void showChatWindowRedPoint(boolean needShow);

        void showMuteAllStateChange(boolean isMuteAll);
    }

    interface Presenter extends BasePresenter {
        void speakApply();

        /**
         * Asks the room for the opposite of the last ban state it reported.
         */
        void changeForbidHandsUpStatus();

        /**
         * true mutes the students' microphones; false turns them on.
         */
        void quickMuteAllStudentMic(boolean mute);

        void changeRecordStatus();

        void continueCloudRecord();

        /**
         * BottomMenuPresenter sends the same start request as continueCloudRecord.
         */
        void startNewCloudRecord();

        /** Whether the teacher is to be reminded to record the class. */
        boolean showCloudRecord();

        void navigateToGalleryMode();

        void navigateToUserList();

        void navigateToChat();

        void navigateToHomework();

        void navigateToEyeCare(boolean enable);
    }
}
