/*
 * Builds and drives the bottom toolbar of a live classroom: mic, camera, speaker volume, hand
 * raising, cloud recording, user list, chat, homework, layout switching and eye care, plus rank,
 * hang-up and question entries in study rooms. The constructor shows or hides items based on room
 * type, template, user role and partner config. initView runs when onRoomStatusChange reports the
 * room becoming active. It creates the presenter and wires clicks and router subjects. onDestroy
 * runs on the opposite change and tears this down. The presenter calls back into the show* methods
 * to reflect mic, camera, recording, hand-raise and window state. Clicks go out either to the
 * presenter or as values published on router subjects.
 */
package com.baijiayun.groupclassui.window.bottommenu;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.baijiayun.groupclassui.R;
import com.baijiayun.groupclassui.dialog.CommonDialog;
import com.baijiayun.groupclassui.dialog.HandsUpRemindPopupWindow;
import com.baijiayun.groupclassui.dialog.NoteDialog;
import com.baijiayun.groupclassui.dialog.StudyHangDialog;
import com.baijiayun.groupclassui.dialog.StudyModeWindow;
import com.baijiayun.groupclassui.dialog.StudyRankDialog;
import com.baijiayun.groupclassui.dialog.TimerNoteDialog;
import com.baijiayun.groupclassui.global.EventCode;
import com.baijiayun.groupclassui.global.EventKey;
import com.baijiayun.groupclassui.user.UserStatus;
import com.baijiayun.groupclassui.widget.ToggleSpeakerVolumeView;
import com.baijiayun.groupclassui.window.BaseWindow;
import com.baijiayun.groupclassui.window.study.DisplayStudyQuestion;
import com.baijiayun.groupclassui.window.study.QuestionNewWindow;
import com.baijiayun.groupclassui.window.study.QuestionSelectWindow;
import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.listener.OnCountDownListener;
import com.baijiayun.livecore.models.LPCloudRecordModel;
import com.baijiayun.livecore.models.LPStudyRoomTutorModel;
import com.baijiayun.livecore.utils.LPLogger;
import com.baijiayun.livecore.utils.LPRxUtils;
import com.baijiayun.liveuibase.utils.DisplayUtils;
import com.baijiayun.liveuibase.utils.ShadowUtil;
import com.baijiayun.liveuibase.utils.ThemeDataUtil;
import com.baijiayun.liveuibase.utils.ToastUtil;
import com.baijiayun.liveuibase.utils.drawable.DrawableBuilder;
import com.baijiayun.liveuibase.widgets.common.ProgressCircleView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class BottomMenuWindow extends BaseWindow implements BottomMenuContract.View {


    /**
     * Created in initView rather than in setPresenter. Every click handler and the record-restart
     * dialog call through this field, so they depend on initView having run first.
     */
    private BottomMenuContract.Presenter presenter;

    /**
     * Written by showChatWindowShowingStatus. Together with isFloatChatWindowShowing, it keeps the
     * chat red point hidden while either chat surface is open.
     */
    private boolean isChatDialogShowing = false;

    private boolean isFloatChatWindowShowing = false;

    /**
     * The selected state of ivMic and ivCamera means "not broadcasting", because showMicStatus and
     * showCameraStatus set selected to the negation of their flag. The mic click handler reads
     * ivMic's state to decide whether a student must raise a hand first. Both fields are null
     * until initView runs, which is why the show methods check them.
     */
    private ImageView ivMic;
    private ImageView ivCamera;
    /**
     * The recording toast is skipped while this is true. It is cleared only by an update whose
     * status is 1. That means every update up to and including the first status-1 update shows no
     * toast, and later updates do.
     */
    private boolean isFirstCallRecordStatus = true;

    /**
     * Built on the first showHandsUpRemind call and reused afterwards, with only its text updated.
     */
    private HandsUpRemindPopupWindow handsUpRemindPopupWindow;

    /**
     * Seeded from the DisplayEyeCare subject in initView, then flipped locally on each click. It
     * mirrors the last requested value rather than re-reading the subject.
     */
    private boolean eyeCareIsEnable = false;

    /**
     * Five-second auto-dismiss for questionNewWindow. It is disposed before a new timer is
     * scheduled, when the popup item is clicked, and in onDestroy.
     */
    private Disposable disposableOfTimer;

    /**
     * Holds the re-enter-info subscription made in switchStudyRoomMode. It lives outside
     * compositeDisposable, so unSubscribe and onDestroy dispose it explicitly.
     */
    private Disposable disposableOfReEnter;

    /**
     * Kept so that a second hang click is ignored while the dialog is still added, and so the
     * end-hang listener can dismiss it.
     */
    private StudyHangDialog studyHangDialog;

    /**
     * Replaced by a new window on every gallery click in a study room.
     */
    private StudyModeWindow studyModeWindow;

    private QuestionNewWindow questionNewWindow;

    /**
     * This first set only carries the listener attached in the constructor.
     * changeBottomMenuVisibility cancels and replaces it on every toggle, and onDestroy sets it to
     * null.
     */
    private AnimatorSet animatorSet = new AnimatorSet();


    public BottomMenuWindow(Context context) {
        super(context);
        // The listener watches the menu container, so a collapse can switch it to GONE when the
        // animation ends and an expand can make it VISIBLE when the animation starts.
        animatorSet.addListener(new AnimationSetListener($.id(R.id.window_bottom_menu_container).view()));
        // Only with no template or the DEFAULT template is the window pinned to the bottom-end
        // corner. The bottom margin is the navigation bar height plus the dimen, so the menu sits
        // above the bar. This path casts the context to AppCompatActivity, so it needs that kind
        // of context.
        if (iRouter.getLiveRoom().getSmallClassTemplateType() == null || iRouter.getLiveRoom().getSmallClassTemplateType() == LPConstants.SmallClassTemplateType.DEFAULT) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams
                    .WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.END | Gravity.BOTTOM;
            layoutParams.bottomMargin = (int) (DisplayUtils.getNavigationBarHeight((AppCompatActivity) context)
                    + context.getResources().getDimension(R.dimen.bjysc_bottom_menu_window_margin_bottom));
            view.setLayoutParams(layoutParams);
        }
        // Each icon goes through changeTextDrawableSize so all items share the toolbar item width,
        // whatever each drawable's own size.
        changeTextDrawableSize((TextView) $.id(R.id.window_bottom_menu_record).view(), R.drawable.ic_interactive_cloud_record_normal);
        changeTextDrawableSize((TextView) $.id(R.id.window_bottom_menu_mute_all_student).view(), R.drawable.ic_close_all_stu_mic);
        changeTextDrawableSize((TextView) $.id(R.id.window_bottom_menu_unmute_all_student).view(), R.drawable.ic_open_all_stu_mic);
        changeTextDrawableSize((TextView) $.id(R.id.window_bottom_menu_forbid_hands_up).view(), R.drawable.ic_interactive_forbid_handsup_off);
        changeTextDrawableSize((TextView) $.id(R.id.window_bottom_menu_user_list).view(), R.drawable.ic_interactive_user_list_off);
        changeTextDrawableSize((TextView) $.id(R.id.window_bottom_menu_homework_enter).view(), R.drawable.base_ic_homework_enter);
        changeTextDrawableSize((TextView) $.id(R.id.window_bottom_menu_user_chat).view(), R.drawable.bjy_group_ic_chat_off);
        // Study rooms drop the recording and mute-all items and add the rank entry. The gallery
        // button shows the study mode icon here, not a gallery or board layout icon.
        if (iRouter.getLiveRoom().getStudyRoomVM().isStudyRoom()) {
            $.id(R.id.window_bottom_menu_record).gone();
            $.id(R.id.window_bottom_menu_mute_all_student).gone();
            $.id(R.id.window_bottom_menu_unmute_all_student).gone();
            $.id(R.id.window_bottom_menu_study_rank).visible();
            changeTextDrawableSize((TextView) $.id(R.id.window_bottom_menu_study_rank).view(), R.drawable.bjysc_ic_study_rank);
            changeTextDrawableSize((TextView) $.id(R.id.window_bottom_menu_gallery).view(), R.drawable.bjysc_ic_mode_study);
            // The text label is changed only on pad screens. On other screens only the icon is
            // swapped, which is the same pattern used throughout.
            if (DisplayUtils.isPad(BottomMenuWindow.this.getView().getContext())) {
                $.id(R.id.window_bottom_menu_gallery).text(getView().getContext().getString(R.string.bjysc_study_room_mode_study));
            }
            // Only students and visitors get the hang and quick-question entries.
            if (iRouter.getLiveRoom().getCurrentUser().getType() == LPConstants.LPUserType.Student || iRouter.getLiveRoom().getCurrentUser().getType() == LPConstants.LPUserType.Visitor) {
                $.id(R.id.window_bottom_menu_study_hang).visible();
                changeTextDrawableSize((TextView) $.id(R.id.window_bottom_menu_quick_question).view(), R.drawable.bjysc_ic_study_quick_question);
                changeTextDrawableSize((TextView) $.id(R.id.window_bottom_menu_study_hang).view(), R.drawable.bjysc_ic_study_hang);
            }
        } else {
            changeTextDrawableSize((TextView) $.id(R.id.window_bottom_menu_gallery).view(), R.drawable.ic_interactive_gallery);
        }
        // The partner config checks run last and only ever hide items. So they override anything
        // the branches above left visible.
        if (iRouter.getLiveRoom().getPartnerConfig().disableRecordStatus()) {
            $.id(R.id.window_bottom_menu_record).gone();
        }
        if (!iRouter.getLiveRoom().getPartnerConfig().enableOperateAllMic) {
            $.id(R.id.window_bottom_menu_mute_all_student).gone();
            $.id(R.id.window_bottom_menu_unmute_all_student).gone();
        }
        if (!iRouter.getLiveRoom().getPartnerConfig().enableSwitchRoomLayout) {
            $.id(R.id.window_bottom_menu_gallery).gone();
        }
        if (!iRouter.getLiveRoom().getPartnerConfig().enableForbidRaiseHand) {
            $.id(R.id.window_bottom_menu_forbid_hands_up).gone();
        }

    }

    @Override
    public void setPresenter(BottomMenuContract.Presenter presenter) {
    }


    /**
     * Hand raising is allowed outside gallery layout. In gallery layout it is allowed only while a
     * tutor id is set or the current user is not an active user. Example: gallery layout, no
     * tutor, user already active gives false. The speak click then does nothing, and
     * showSpeakApplyNormal leaves the button alone.
     */
    private boolean canHandsUp() {
        // The empty-string default is read as "no tutor" here, in the hang handler and in the mic
        // handler.
        String studyTutorId = iRouter.getSubjectValueByKey(EventKey.StudyStatusTutor, String.class, "");
        return !iRouter.getLiveRoom().getStudyRoomVM().getStudyRoomMode().isGalleryLayout()
                || (!TextUtils.isEmpty(studyTutorId)
                || !iRouter.getLiveRoom().getOnlineUserVM().isActiveUser(iRouter.getLiveRoom().getCurrentUser()));
    }

    /**
     * The ring shows elapsed over total, so 3 of 10 seconds gives 0.3. The division is done in
     * float, so a totalTime of 0 yields Infinity or NaN rather than an exception. The button stays
     * enabled and selected while the countdown shows.
     */
    @Override
    public void showSpeakApplyCountDown(int elapsedTime, int totalTime) {
        $.id(R.id.window_bottom_hand_countdown).visible();
        ProgressCircleView progressCircleView = (ProgressCircleView) $.id(R.id.window_bottom_hand_countdown).view();
        progressCircleView.setRatio(((float) elapsedTime) / totalTime);
        $.id(R.id.window_bottom_speak_apply).view().setEnabled(true);
        $.id(R.id.window_bottom_speak_apply).view().setSelected(true);
    }

    /**
     * When canHandsUp is false, the button keeps its current enabled and selected state. Only the
     * countdown ring is hidden in every case.
     */
    @Override
    public void showSpeakApplyNormal() {
        if (canHandsUp()) {
            $.id(R.id.window_bottom_speak_apply).view().setEnabled(true);
            $.id(R.id.window_bottom_speak_apply).view().setSelected(false);
        }
        $.id(R.id.window_bottom_hand_countdown).invisible();
    }


    /**
     * Swaps the icon (and the label in the DEFAULT template on pads) between its on and off
     * states, and posts a reminder through ReminderMessage. It then resets the speak button:
     * teachers and assistants always get it disabled, as does everyone while raising is forbidden.
     * Otherwise showSpeakApplyNormal applies its canHandsUp check.
     */
    @Override
    public void showForbidHandsUpStatus(boolean isHandsUpForbidden) {
        if (isHandsUpForbidden) {
            changeTextDrawableSize((TextView) $.id(R.id.window_bottom_menu_forbid_hands_up).view(), R.drawable.ic_interactive_forbid_handsup_on);
            if (iRouter.getLiveRoom().getSmallClassTemplateType() == LPConstants.SmallClassTemplateType.DEFAULT && DisplayUtils.isPad(BottomMenuWindow.this.getView().getContext())) {
                $.id(R.id.window_bottom_menu_forbid_hands_up).text(R.string.bjysc_un_forbid_hands_up);
            }
        } else {
            changeTextDrawableSize((TextView) $.id(R.id.window_bottom_menu_forbid_hands_up).view(), R.drawable.ic_interactive_forbid_handsup_off);
            if (iRouter.getLiveRoom().getSmallClassTemplateType() == LPConstants.SmallClassTemplateType.DEFAULT && DisplayUtils.isPad(BottomMenuWindow.this.getView().getContext())) {
                $.id(R.id.window_bottom_menu_forbid_hands_up).text(R.string.bjysc_forbid_hands_up);
            }
        }
        iRouter.getSubjectByKey(EventKey.ReminderMessage).onNext(isHandsUpForbidden ? getString(R.string.bjysc_toast_hands_up_forbidden) : getString(R.string.bjysc_toast_hands_up_allowed));
        if (iRouter.getLiveRoom().isTeacherOrAssistant() || isHandsUpForbidden) {
            showSpeakApplyDisable();
        } else {
            showSpeakApplyNormal();
        }
    }

    /**
     * Disabled and deselected together, so the button shows neither the active nor the waiting
     * look. INVISIBLE keeps the ring's layout space.
     */
    @Override
    public void showSpeakApplyDisable() {
        $.id(R.id.window_bottom_speak_apply).view().setEnabled(false);
        $.id(R.id.window_bottom_speak_apply).view().setSelected(false);
        $.id(R.id.window_bottom_hand_countdown).invisible();
    }

    /**
     * Hides the hand-up badge and dismisses the reminder popup, but only if it was built and is
     * showing.
     */
    @Override
    public void hideHandsUpCount() {
        $.id(R.id.window_bottom_menu_user_count).invisible();
        if (handsUpRemindPopupWindow != null && handsUpRemindPopupWindow.isShowing()) {
            handsUpRemindPopupWindow.dismiss();
        }
    }

    /**
     * Runs each time the room becomes active. It creates the presenter, applies the role view,
     * then subscribes click streams and router subjects into compositeDisposable. Listeners set
     * with clicked() are not disposables and are not added there.
     */
    @SuppressLint("NewApi")
    private void initView() {
        // The presenter is handed to the base window as well as kept in the field.
        presenter = new BottomMenuPresenter(this, context);
        setBasePresenter(presenter);

        // The copy container is made visible when the menu collapses, so it gets its shadow here
        // once.
        ShadowUtil.setViewBoundShadow($.id(R.id.window_bottom_menu_container_copy).view());

        // The three role checks are independent ifs. A visitor or any other user type gets none of
        // these role views.
        if (iRouter.getLiveRoom().getCurrentUser().getType() == LPConstants.LPUserType.Student) {
            showStudentView();
        }
        if (iRouter.getLiveRoom().getCurrentUser().getType() == LPConstants.LPUserType.Teacher) {
            showTeacherView();
        }
        if (iRouter.getLiveRoom().getCurrentUser().getType() == LPConstants.LPUserType.Assistant) {
            showAssistantView();
        }

        // throttleFirst drops further taps within 500 ms, so one tap opens at most one popup.
        compositeDisposable.add($.id(R.id.window_bottom_menu_gallery).clicks()
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    if (iRouter.getLiveRoom().getStudyRoomVM().isStudyRoom()) {
                        // With neither discuss nor tutor mode enabled there is nothing to pick, so
                        // the tap is ignored and no window is built.
                        if (!iRouter.getLiveRoom().getStudyRoomVM().enableDiscussMode() && !iRouter.getLiveRoom().getStudyRoomVM().enableTutorMode()) {
                            return;
                        }
                        studyModeWindow = new StudyModeWindow(context, iRouter);
                        studyModeWindow.setOutsideTouchable(true);
                        studyModeWindow.setFocusable(true);
                        studyModeWindow.setItemClickListener(mode -> {
                            // When single tutoring is enabled and the current tutor group is
                            // non-empty, endTutorHelp asks for confirmation and ends those
                            // sessions before switching. Otherwise the mode switches at once.
                            boolean canEndTutor = iRouter.getLiveRoom().getStudyRoomVM().enableSingleTutor();
                            List<LPStudyRoomTutorModel> lpStudyRoomTutorModels = iRouter.getLiveRoom().getStudyRoomVM().getStudyRoomCurrentTutorGroup();
                            if (canEndTutor && !lpStudyRoomTutorModels.isEmpty()) {
                                endTutorHelp(lpStudyRoomTutorModels, mode);
                            } else {
                                switchStudyRoomMode(mode);
                            }
                        });
                        studyModeWindow.show($.id(R.id.window_bottom_menu_gallery).view());
                    } else {
                        // Outside study rooms, the presenter handles the gallery/board layout
                        // change.
                        presenter.navigateToGalleryMode();
                    }
                }));
        compositeDisposable.add($.id(R.id.window_bottom_question_container).clicks()
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    // The selector receives whether the question red point is currently visible.
                    QuestionSelectWindow questionSelectWindow = new QuestionSelectWindow(context, iRouter,
                            $.id(R.id.red_point_iv_question).view().getVisibility() == View.VISIBLE);
                    questionSelectWindow.setOutsideTouchable(true);
                    questionSelectWindow.setFocusable(true);
                    questionSelectWindow.setItemClickListener(position -> {
                        // Position 0 opens the quick question. Every other position opens the
                        // question record. Both are published on DisplayStudyQuestion rather than
                        // handled here.
                        if (position == 0) {
                            iRouter.getSubjectByKey(EventKey.DisplayStudyQuestion).onNext(DisplayStudyQuestion.Quick_Question_Open);
                        } else {
                            iRouter.getSubjectByKey(EventKey.DisplayStudyQuestion).onNext(DisplayStudyQuestion.Question_Record_Open);
                        }
                    });
                    questionSelectWindow.show($.id(R.id.window_bottom_question_container).view());
                }));

        // Any publisher that opens the question record, including the popups here, clears the
        // question red point.
        compositeDisposable.add(iRouter.getSubjectByKey(EventKey.DisplayStudyQuestion)
                .ofType(DisplayStudyQuestion.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(displayStudyQuestion -> {
                    if (displayStudyQuestion == DisplayStudyQuestion.Question_Record_Open) {
                        $.id(R.id.red_point_iv_question).gone();
                    }
                }));

        // A one-second throttle. Before class starts, only a toast appears, and its text depends
        // on whether the user is the teacher.
        compositeDisposable.add($.id(R.id.window_bottom_menu_record).clicks()
                .throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    if (!iRouter.getLiveRoom().isClassStarted()) {
                        showToastMessage(iRouter.getLiveRoom().isTeacher() ? "请先点击开始上课按钮" : "课程未开始");
                    } else {
                        presenter.changeRecordStatus();
                    }
                }));
        compositeDisposable.add($.id(R.id.window_bottom_menu_forbid_hands_up).clicks()
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> presenter.changeForbidHandsUpStatus()));

        // canHandsUp is checked again at click time, since the layout or tutor state may have
        // changed since the button was drawn.
        compositeDisposable.add($.id(R.id.window_bottom_speak_wrapper).clicks()
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    if (!canHandsUp()) {
                        return;
                    }
                    presenter.speakApply();
                }));

        // No observeOn here, so these view updates run on whichever thread emits on
        // StudyRoomSwitch. Students re-run showStudentView because homework visibility depends on
        // the gallery layout.
        compositeDisposable.add(iRouter.getSubjectByKey(EventKey.StudyRoomSwitch)
                .ofType(LPConstants.StudyRoomMode.class)
                .subscribe(mode -> {
                    if (iRouter.getLiveRoom().getCurrentUser().getType() == LPConstants.LPUserType.Student) {
                        showStudentView();
                    }
                    showStudyGalleryModel(mode);
                }));

        // Answer type 1 is a new answer: it raises the red point and shows a popup for five
        // seconds. Type 2 opens a countdown dialog that leads to re-entering the room for
        // one-to-one tutoring. Other types are ignored.
        compositeDisposable.add(iRouter.getLiveRoom()
                .getStudyRoomVM()
                .getObservableOfTutorAnswer()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(lpStudyRoomTutorAnswerModel -> {
                    int answerType = lpStudyRoomTutorAnswerModel.answerType;
                    if (answerType == 1) {
                        $.id(R.id.red_point_iv_question).visible();
                        questionNewWindow = new QuestionNewWindow(context, iRouter);
                        questionNewWindow.setItemClickListener(view -> {
                            iRouter.getSubjectByKey(EventKey.DisplayStudyQuestion).onNext(DisplayStudyQuestion.Question_Record_Open);
                            questionNewWindow.dismiss();
                            LPRxUtils.dispose(disposableOfTimer);
                        });
                        questionNewWindow.show($.id(R.id.window_bottom_question_container).view());
                        // The old timer is disposed before a new one starts. Otherwise an earlier
                        // timer could dismiss the newer popup early, because both act on the same
                        // field.
                        LPRxUtils.dispose(disposableOfTimer);
                        disposableOfTimer = Observable.timer(5, TimeUnit.SECONDS)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(aLong -> questionNewWindow.dismiss());
                    } else if (answerType == 2) {
                        TimerNoteDialog timerNoteDialog = new TimerNoteDialog();
                        timerNoteDialog.setHasTimer(true);
                        timerNoteDialog.setMainText(getString(R.string.bjysc_study_room_question_enter_1v1_tutor));
                        timerNoteDialog.setAssistantText(getString(R.string.bjysc_study_room_question_enter_1v1_tutor_assistant_tip));
                        // The first label shows 5 as the remaining seconds. onTimeCountDown later
                        // writes total minus elapsed, so total 5 and elapsed 2 shows 3.
                        String content = context.getString(R.string.bjysc_study_room_question_enter_1v1_tutor_countdown, 5);
                        timerNoteDialog.setPositiveText(content);
                        // The dialog is shown only for FragmentActivity contexts, but its
                        // listeners are attached either way.
                        if (context instanceof FragmentActivity) {
                            timerNoteDialog.show(((FragmentActivity) context).getSupportFragmentManager(), "enter1v1");
                        }
                        // Confirming and timing out both dismiss the dialog and publish the same
                        // student code on StudyReEnterRoom, so both paths lead to the same
                        // re-entry.
                        timerNoteDialog.setOnPositiveClickListener((confirm, source) -> {
                            timerNoteDialog.dismissAllowingStateLoss();
                            iRouter.getSubjectByKey(EventKey.StudyReEnterRoom).onNext(lpStudyRoomTutorAnswerModel.studentCode);
                        });
                        timerNoteDialog.setCountDownListener(new OnCountDownListener() {
                            @Override
                            public void onTimeCountDown(int elapsedTime, int totalTime) {
                                timerNoteDialog.setPositiveText(context.getString(R.string.bjysc_study_room_question_enter_1v1_tutor_countdown, totalTime - elapsedTime));
                            }

                            @Override
                            public void onTimeOut() {
                                timerNoteDialog.dismissAllowingStateLoss();
                                iRouter.getSubjectByKey(EventKey.StudyReEnterRoom).onNext(lpStudyRoomTutorAnswerModel.studentCode);
                            }
                        });
                    }
                }));


        // Both start selected, the not-broadcasting state, until the presenter reports otherwise
        // through showMicStatus and showCameraStatus.
        ivMic = (ImageView) $.id(R.id.window_bottom_mic).view();
        ivCamera = (ImageView) $.id(R.id.window_bottom_camera).view();
        ivMic.setSelected(true);
        ivCamera.setSelected(true);
        // Opening the user list also clears the hand-up count badge.
        $.id(R.id.window_bottom_menu_user_list).clicked(view -> {
            presenter.navigateToUserList();
            $.id(R.id.window_bottom_menu_user_count).invisible();
        });
        // Opening chat hides the chat red point before the presenter shows the chat.
        $.id(R.id.window_bottom_menu_user_chat).clicked(view -> {
            $.id(R.id.red_point_iv).visibility(View.INVISIBLE);
            presenter.navigateToChat();
        });
        $.id(R.id.window_bottom_menu_homework_enter).clicked(view -> presenter.navigateToHomework());

        // The main button and its copy both toggle the menu. The copy is shown while the menu is
        // collapsed.
        $.id(R.id.window_bottom_menu_btn).clicked(view -> changeBottomMenuVisibility());
        $.id(R.id.window_bottom_menu_btn_copy).clicked(view -> changeBottomMenuVisibility());

        // A one-second throttle keeps repeated taps from sending several mute-all requests. true
        // mutes and false unmutes.
        compositeDisposable.add($.id(R.id.window_bottom_menu_mute_all_student).clicks().throttleFirst(1000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((o) -> presenter.quickMuteAllStudentMic(true)));
        compositeDisposable.add($.id(R.id.window_bottom_menu_unmute_all_student).clicks().throttleFirst(1000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((o) -> presenter.quickMuteAllStudentMic(false)));
        // Takes the current value of the StudyRankList subject. If it is null, the dialog opens
        // without a list being set.
        $.id(R.id.window_bottom_menu_study_rank).clicked(view -> {
            if (!(context instanceof FragmentActivity)) {
                return;
            }
            FragmentActivity activity = (FragmentActivity) context;
            StudyRankDialog dialog = new StudyRankDialog();
            List list = (List) iRouter.getSubjectByKey(EventKey.StudyRankList).getValue();
            if (list != null) {
                dialog.setStudyRankList(list);
            }
            dialog.show(activity.getSupportFragmentManager(), StudyRankDialog.class.getSimpleName());
        });
        $.id(R.id.window_bottom_menu_study_hang).clicked(view -> {
            if (!(context instanceof FragmentActivity)) {
                return;
            }
            // Ignores the click while the previous hang dialog is still added, so dialogs never
            // stack.
            if (studyHangDialog != null && studyHangDialog.isAdded()) {
                return;
            }
            boolean isForHelp = iRouter.getSubjectValueByKey(EventKey.StudyStatusForHelping, Boolean.class, false);
            String tutorId = iRouter.getSubjectValueByKey(EventKey.StudyStatusTutor, String.class, "");

            // Hanging up is allowed only when the user is not asking for help and has no tutor.
            // The order is: show the dialog, set StudyStatusHangUp to true, then send the request.
            // Ending does the reverse: it clears the flag, signals PublishDefaultStream with true
            // and sends a request with false.
            if (!isForHelp && TextUtils.isEmpty(tutorId)) {
                FragmentActivity activity = (FragmentActivity) context;
                studyHangDialog = new StudyHangDialog();
                studyHangDialog.setRouter(iRouter);
                studyHangDialog.setEndHangListener(v -> {
                    if (studyHangDialog != null) {
                        studyHangDialog.dismissAllowingStateLoss();
                    }
                    iRouter.setObjectByKey(EventKey.StudyStatusHangUp, false);
                    iRouter.getPublishSubjectByKey(EventCode.PublishDefaultStream).onNext(true);
                    iRouter.getLiveRoom().getStudyRoomVM().requestHangUp(false, iRouter.getLiveRoom().getCurrentUser().getNumber());
                });
                studyHangDialog.show(activity.getSupportFragmentManager(), studyHangDialog.getClass().getSimpleName());
                iRouter.setObjectByKey(EventKey.StudyStatusHangUp, true);
                iRouter.getLiveRoom().getStudyRoomVM().requestHangUp(true, iRouter.getLiveRoom().getCurrentUser().getNumber());
            } else {
                // In the blocked case the click only writes an error log, and the user sees
                // nothing.
                LPLogger.e("在求助中,辅导中...不能挂机");
            }

        });

        initDrawable();
        // Each tap builds a new 148×20 dp popup. It is shown 60 dp above the anchor's bottom edge
        // because the vertical offset is negative. Volume changes update the icon through
        // showSpeakerIcon.
        $.id(R.id.window_bottom_speaker).clicked(view -> {
            ToggleSpeakerVolumeView toggleSpeakerVolumeView = new ToggleSpeakerVolumeView(getView().getContext());
            toggleSpeakerVolumeView.setListener((volume, minVolume, maxVolumeSize) -> showSpeakerIcon(volume, minVolume, maxVolumeSize));
            PopupWindow popupWindow = new PopupWindow(toggleSpeakerVolumeView,
                    (int) DisplayUtils.dip2px(getView().getContext(), 148),
                    (int) DisplayUtils.dip2px(getView().getContext(), 20));
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
            // A non-null background is set together with outside touchable, so a touch outside
            // dismisses the popup.
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popupWindow.showAsDropDown($.id(R.id.window_bottom_speaker).view(), 0, (int) -DisplayUtils.dip2px(getView().getContext(), 60));
        });
        // The DisplayEyeCare subject must already hold a Boolean here, since the cast result is
        // unboxed into a primitive.
        eyeCareIsEnable = (Boolean) iRouter.getSubjectByKey(EventKey.DisplayEyeCare).getValue();
        $.id(R.id.ct_eye_care).view().setSelected(eyeCareIsEnable);
        // The presenter is sent the new value before the local flag flips, so the flag and the
        // selected state track each request.
        $.id(R.id.ct_eye_care).clicked(view -> {
            presenter.navigateToEyeCare(!eyeCareIsEnable);
            eyeCareIsEnable = !eyeCareIsEnable;
            $.id(R.id.ct_eye_care).view().setSelected(eyeCareIsEnable);
        });


        // Users who are not active get a reminder whose text depends on whether class has started.
        // Students whose mic is off (selected) are told to raise a hand. The exception is a study
        // room where a tutor is set or the mode is neither Tutor nor SelfStudy. Example: a student
        // in a Discuss-mode study room with the mic off toggles audio directly. Teachers and
        // assistants always reach the toggle.
        compositeDisposable.add($.id(R.id.window_bottom_mic).clicks()
                .throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    if (!iRouter.getLiveRoom().getOnlineUserVM().isActiveUser(iRouter.getLiveRoom().getCurrentUser())) {
                        iRouter.getSubjectByKey(EventKey.ReminderMessage).onNext(getString(iRouter.getLiveRoom().isClassStarted() ? R.string.bjysc_microphone_not_up_seat : R.string.bjysc_microphone_class_not_not_start));
                        return;
                    }
                    if (iRouter.getLiveRoom().getCurrentUser().getType() == LPConstants.LPUserType.Student) {
                        if (iRouter.getLiveRoom().getStudyRoomVM().isStudyRoom()) {
                            String tutorId = iRouter.getSubjectValueByKey(EventKey.StudyStatusTutor, String.class, "");
                            if (TextUtils.isEmpty(tutorId)) {
                                if (iRouter.getLiveRoom().getStudyRoomVM().getStudyRoomMode() == LPConstants.StudyRoomMode.Tutor) {
                                    if (ivMic.isSelected()) {
                                        iRouter.getSubjectByKey(EventKey.ReminderMessage).onNext(getString(R.string.bjysc_hands_up_pls));
                                        return;
                                    }
                                } else if (iRouter.getLiveRoom().getStudyRoomVM().getStudyRoomMode() == LPConstants.StudyRoomMode.SelfStudy) {
                                    if (ivMic.isSelected()) {
                                        iRouter.getSubjectByKey(EventKey.ReminderMessage)
                                                .onNext(getString(R.string.bjysc_hands_up_pls));
                                        return;
                                    }
                                }
                            }
                        } else {
                            if (ivMic.isSelected()) {
                                iRouter.getSubjectByKey(EventKey.ReminderMessage).onNext(getString(R.string.bjysc_hands_up_pls));
                                return;
                            }
                        }
                    }
                    // Publishes the opposite of the recorder's current audio state, so each
                    // allowed tap flips it.
                    iRouter.getPublishSubjectByKey(EventCode.AttachAudio).onNext(!iRouter.getLiveRoom().getRecorder().isAudioAttached());
                }));

        // The class-started check comes second, so it is reached only by an active user before
        // class starts. After that, the tap flips the recorder's video state.
        compositeDisposable.add($.id(R.id.window_bottom_camera).clicks()
                .throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    if (!iRouter.getLiveRoom().getOnlineUserVM().isActiveUser(iRouter.getLiveRoom().getCurrentUser())) {
                        iRouter.getSubjectByKey(EventKey.ReminderMessage).onNext(getString(iRouter.getLiveRoom().isClassStarted() ? R.string.bjysc_camera_not_up_seat : R.string.bjysc_camera_class_not_start));
                        return;
                    }
                    if (!iRouter.getLiveRoom().isClassStarted()) {
                        iRouter.getSubjectByKey(EventKey.ReminderMessage).onNext(getString(R.string.bjysc_camera_class_not_start));
                        return;
                    }
                    iRouter.getPublishSubjectByKey(EventCode.AttachVideo).onNext(!iRouter.getLiveRoom().getRecorder().isVideoAttached());
                }));

        // Asking for help disables the hang entry, and so does a non-empty tutor id. The two
        // subjects each set the state alone, so the last emission from either one wins.
        compositeDisposable.add(iRouter.getSubjectByKey(EventKey.StudyStatusForHelping)
                .observeOn(AndroidSchedulers.mainThread())
                .ofType(Boolean.class)
                .subscribe(o -> {
                    showStudyHangUpState(!o);
                }));
        compositeDisposable.add(iRouter.getSubjectByKey(EventKey.StudyStatusTutor)
                .observeOn(AndroidSchedulers.mainThread())
                .ofType(String.class)
                .subscribe(s -> {
                    showStudyHangUpState(TextUtils.isEmpty(s));
                }));
    }

    /**
     * Splits the range into steps of (max - min) / 3 + 1, using integer division. Example: min 0
     * and max 100 give a step of 34. Then 0 uses icon 0, 1–34 icon 1, 35–68 icon 2 and 69–100 icon
     * 3. The thresholds are compared with the raw volume, not with the volume minus min.
     */
    private void showSpeakerIcon(int volume, int minVolumeSize, int maxVolumeSize) {
        if ($ == null) {
            return;
        }
        int quarter = (maxVolumeSize - minVolumeSize) / 3 + 1;
        if (volume == minVolumeSize) {
            $.id(R.id.window_bottom_speaker).image(R.drawable.ic_interactive_speaker_normal_0);
        } else if (volume <= quarter) {
            $.id(R.id.window_bottom_speaker).image(R.drawable.ic_interactive_speaker_normal_1);
        } else if (volume <= 2 * quarter) {
            $.id(R.id.window_bottom_speaker).image(R.drawable.ic_interactive_speaker_normal_2);
        } else {
            $.id(R.id.window_bottom_speaker).image(R.drawable.ic_interactive_speaker_normal_3);
        }
    }

    /**
     * Every status except Stopped, including Paused, gets the recording icon in the DEFAULT
     * template. On pads with the DEFAULT template, the label and color also follow the exact
     * status. CloudRecordStatus maps the raw value into these three cases.
     */
    @Override
    public void showRecordingStatus(LPCloudRecordModel.LPRecordValueModel value) {
        if (!isFirstCallRecordStatus) {
            String message = getNeedShowMessage(iRouter.getLiveRoom(), value);
            if (!TextUtils.isEmpty(message)) {
                new ToastUtil(context).setText(message).create().show();
            }
        }
        // The first-call flag is cleared after the toast check. So the first status-1 update
        // itself still shows no toast.
        if (isFirstCallRecordStatus && value.status == 1) {
            isFirstCallRecordStatus = false;
        }

        CloudRecordStatus recordStatus = CloudRecordStatus.getCloudRecordStatus(value);
        if (iRouter.getLiveRoom().getSmallClassTemplateType() == LPConstants.SmallClassTemplateType.DEFAULT) {
            if (recordStatus != CloudRecordStatus.Stopped) {
                changeTextDrawableSize((TextView) $.id(R.id.window_bottom_menu_record).view(), R.drawable.ic_interactive_cloud_record_recording);
            } else {
                changeTextDrawableSize((TextView) $.id(R.id.window_bottom_menu_record).view(), R.drawable.ic_interactive_cloud_record_normal);
            }
        }
        switch (recordStatus) {
            case Stopped:
                if (DisplayUtils.isPad(BottomMenuWindow.this.getView().getContext()) && iRouter.getLiveRoom().getSmallClassTemplateType() == LPConstants.SmallClassTemplateType.DEFAULT) {
                    ((TextView) $.id(R.id.window_bottom_menu_record).text(R.string.bjysc_record).view()).setTextColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(view.getContext(), R.attr.base_theme_bottom_menu_text_color));
                }
                break;
            case Recording:
                if (DisplayUtils.isPad(BottomMenuWindow.this.getView().getContext()) && iRouter.getLiveRoom().getSmallClassTemplateType() == LPConstants.SmallClassTemplateType.DEFAULT) {
                    ((TextView) $.id(R.id.window_bottom_menu_record).text(R.string.bjysc_record_recording).view()).setTextColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(view.getContext(), R.attr.base_theme_live_product_color));
                }
                break;
            case Paused:
                if (DisplayUtils.isPad(BottomMenuWindow.this.getView().getContext()) && iRouter.getLiveRoom().getSmallClassTemplateType() == LPConstants.SmallClassTemplateType.DEFAULT) {
                    ((TextView) $.id(R.id.window_bottom_menu_record).text(R.string.bjysc_record_paused).view()).setTextColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(view.getContext(), R.attr.base_theme_live_product_color));
                }
                break;
            default:
                break;
        }
    }


    /**
     * Only teachers and assistants get a message. Everyone else gets the empty string, which
     * showRecordingStatus skips. A prefix names the other role: an assistant sees a teacher prefix
     * for the teacher's actions, and a teacher sees an assistant prefix for an assistant's
     * actions. One's own actions get no prefix. A status of 1 reads as started, and any other
     * status as stopped.
     */
    private String getNeedShowMessage(LiveRoom liveRoom, LPCloudRecordModel.LPRecordValueModel value) {
        String message = "";
        if (liveRoom.isTeacherOrAssistant()) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(value.operator == LPConstants.LPUserType.Teacher && !liveRoom.isTeacher() ?
                    "老师" : value.operator == LPConstants.LPUserType.Assistant && liveRoom.isTeacher() ?
                    "助教" : "");
            message = stringBuilder.append("已").append(value.status == 1 ? "开启" : "停止").append("云端录制").toString();
        }
        return message;
    }

    @Override
    public void showCloudRecordButton(boolean visible) {
        $.id(R.id.window_bottom_menu_record).view().setVisibility(visible ? View.VISIBLE : View.GONE);
    }


    /**
     * The positive choice continues the existing cloud recording and the negative starts a new
     * one. Both are left to the presenter.
     */
    @Override
    public void showCloudRecordRestartDialog() {
        CommonDialog dialog = new CommonDialog(getView().getContext(), CommonDialog.ChoiceMode.Double_Blue)
                .setMainDisplayText(getString(R.string.bjysc_record_restart_hint))
                .setPositive(getString(R.string.bjysc_record_continue), (d, w) -> presenter.continueCloudRecord())
                .setNegative(getString(R.string.bjysc_record_new), (d, w) -> presenter.startNewCloudRecord());

        dialog.show();
    }


    /**
     * Runs one second later, so it checks again that the view exists and the window is not
     * destroyed. It also returns when the presenter says the record hint should not show. When the
     * shadow group cannot be built, nothing is shown.
     */
    @Override
    public void showCloudRecordHint() {
        getView().postDelayed(() -> {
            if (getView() == null || isDestroyed()) {
                return;
            }
            if (!presenter.showCloudRecord()) {
                return;
            }
            String tip = getView().getContext().getString(R.string.bjysc_record_on) + "\n" + getView().getContext().getString(R.string.bjysc_record_hint);
            TextView textView = new TextView(getView().getContext());
            textView.setText(tip);
            textView.setTextColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(view.getContext(), R.attr.base_theme_bottom_menu_text_color));
            textView.setLineSpacing(DisplayUtils.dip2px(getView().getContext(), 10), 1);
            ShadowUtil.ShadowGroup shadowGroup = ShadowUtil.initShadowView(context, textView);
            if (shadowGroup == null) {
                return;
            }
            ShadowUtil.setViewBoundShadow(shadowGroup.getShadowContainer());
            textView.setPadding((int) DisplayUtils.dip2px(getView().getContext(), 10),
                    (int) DisplayUtils.dip2px(getView().getContext(), 10),
                    (int) DisplayUtils.dip2px(getView().getContext(), 10),
                    (int) DisplayUtils.dip2px(getView().getContext(), 10));
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setBackground(new DrawableBuilder()
                    .solidColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(context, R.attr.base_theme_brand_container_color))
                    .cornerRadius(context.getResources().getDimensionPixelSize(R.dimen.base_common_bg_radius))
                    .build());
            // The 376×116 dp popup is placed 180 dp left of the record button, with a vertical
            // offset from the dimen, so it opens beside the button rather than below it.
            PopupWindow popupWindow = new PopupWindow(shadowGroup.getContentView(),
                    (int) DisplayUtils.dip2px(getView().getContext(), 376),
                    (int) DisplayUtils.dip2px(getView().getContext(), 116));
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popupWindow.showAsDropDown($.id(R.id.window_bottom_menu_record).view(),
                    (int) -DisplayUtils.dip2px(getView().getContext(), 180),
                    (int) (getView().getContext().getResources()
                            .getDimension(R.dimen.bjysc_bottom_menu_record_pupup_offset)));

        }, 1000);
    }

    /**
     * Selected means "not broadcasting", which is the state the mic click handler tests. The null
     * check covers calls that arrive before initView has found the view.
     */
    @Override
    public void showMicStatus(boolean isBroadcastMic) {
        if (ivMic != null) {
            ivMic.setSelected(!isBroadcastMic);
        }
    }

    @Override
    public void showCameraStatus(boolean isBroadcastMic) {
        if (ivCamera != null) {
            ivCamera.setSelected(!isBroadcastMic);
        }
    }

    /**
     * Assistants never get the speak button. Outside study rooms they also lose the gallery
     * button, which the constructor may have kept.
     */
    @Override
    public void showAssistantView() {
        $.id(R.id.window_bottom_speak_wrapper).gone();
        if (!iRouter.getLiveRoom().getStudyRoomVM().isStudyRoom()) {
            $.id(R.id.window_bottom_menu_gallery).gone();
        }
    }

    /**
     * Teachers never raise hands, so the speak button is removed.
     */
    @Override
    public void showTeacherView() {
        $.id(R.id.window_bottom_speak_wrapper).gone();
    }


    /**
     * Hides the teacher tools. The homework entry is managed only when enableUseHomeWork is 1: it
     * is visible unless the study room is in gallery layout. The question entry is only ever shown
     * here, never hidden. This runs again on each StudyRoomSwitch for students.
     */
    @Override
    public void showStudentView() {
        $.id(R.id.window_bottom_menu_record).gone();
        $.id(R.id.window_bottom_menu_forbid_hands_up).gone();
        if (iRouter.getLiveRoom().getPartnerConfig().enableUseHomeWork == 1) {
            boolean isGalleryMode = iRouter.getLiveRoom().getStudyRoomVM().getStudyRoomMode().isGalleryLayout();
            if (isGalleryMode) {
                $.id(R.id.window_bottom_menu_homework_enter).gone();
            } else {
                $.id(R.id.window_bottom_menu_homework_enter).visible();
            }
        }
        if (iRouter.getLiveRoom().getStudyRoomVM().enableTutorOutside()) {
            $.id(R.id.window_bottom_question_container).visible();
        }
        $.id(R.id.window_bottom_menu_user_list).gone();
        $.id(R.id.window_bottom_menu_user_container).gone();
        $.id(R.id.window_bottom_menu_gallery).gone();
        $.id(R.id.window_bottom_menu_mute_all_student).gone();
        $.id(R.id.window_bottom_menu_unmute_all_student).gone();
    }


    /**
     * The re-enter subscription is outside compositeDisposable, so it is disposed here after the
     * base clean-up.
     */
    @Override
    protected void unSubscribe() {
        super.unSubscribe();
        LPRxUtils.dispose(disposableOfReEnter);
    }

    /**
     * The user list container appears only in quick-start rooms.
     */
    @Override
    public void showUserListStatus(boolean isQuickStart) {
        $.id(R.id.window_bottom_menu_user_container).visibility(isQuickStart ? View.VISIBLE : View.GONE);
    }


    /**
     * Study rooms use this button for the study mode, which showStudyGalleryModel draws, so layout
     * updates are ignored there. The icon shows the current layout: gallery gets the gallery icon,
     * and board gets the board icon.
     */
    @Override
    public void showGalleryModel(boolean galleryLayout) {
        if (iRouter.getLiveRoom().getStudyRoomVM().isStudyRoom()) {
            return;
        }
        if (galleryLayout) {
            changeTextDrawableSize((TextView) $.id(R.id.window_bottom_menu_gallery).view(), R.drawable.ic_interactive_gallery);
            if (DisplayUtils.isPad(BottomMenuWindow.this.getView().getContext())) {
                $.id(R.id.window_bottom_menu_gallery).text(view.getContext().getString(R.string.bjysc_gallery_layout));
            }
        } else {
            changeTextDrawableSize((TextView) $.id(R.id.window_bottom_menu_gallery).view(), R.drawable.ic_interactive_board);
            if (DisplayUtils.isPad(BottomMenuWindow.this.getView().getContext())) {
                $.id(R.id.window_bottom_menu_gallery).text(view.getContext().getString(R.string.bjysc_board_layout));
            }
        }
    }

    @Override
    public void showUserListWindowShowingStatus(boolean isUserListShowing) {
        if (isUserListShowing) {
            changeTextDrawableSize((TextView) $.id(R.id.window_bottom_menu_user_list).view(), R.drawable.ic_interactive_user_list_on);
        } else {
            changeTextDrawableSize((TextView) $.id(R.id.window_bottom_menu_user_list).view(), R.drawable.ic_interactive_user_list_off);
        }
    }


    /**
     * The flag is stored before the context check, so red-point decisions stay correct even when
     * the icon cannot be updated.
     */
    @Override
    public void showChatWindowShowingStatus(boolean isShowing) {
        this.isChatDialogShowing = isShowing;
        if (null == view.getContext()) {
            return;
        }
        if (iRouter.getLiveRoom().getSmallClassTemplateType() == LPConstants.SmallClassTemplateType.DEFAULT) {
            if (isShowing) {
                changeTextDrawableSize((TextView) $.id(R.id.window_bottom_menu_user_chat).view(), R.drawable.ic_interactive_chat_on);
            } else {
                changeTextDrawableSize((TextView) $.id(R.id.window_bottom_menu_user_chat).view(), R.drawable.bjy_group_ic_chat_off);
            }
        }
    }

    @Override
    public void showFloatChatWindowShowingStatus(boolean isShowing) {
        this.isFloatChatWindowShowing = isShowing;
    }

    @Override
    public void showChatWindowRedPoint(boolean needShow) {
        // Visible only when there is unread chat and neither chat surface is open. Example:
        // needShow true while the float chat is open gives INVISIBLE.
        $.id(R.id.red_point_iv).visibility(needShow && !isChatDialogShowing && !isFloatChatWindowShowing ? View.VISIBLE : View.INVISIBLE);
    }


    /**
     * On pads the badge shows the count, and elsewhere it only becomes visible. The popup is
     * measured with UNSPECIFIED so its height is known before showing. The vertical offset is the
     * negation of (popup height + container height - 6 dp), so the popup rises above the
     * container. Example at density 3: -(80 + 100 - 18) = -162 px.
     */
    @Override
    public void showHandsUpRemind(int handsUpCount, String content) {

        View menuContainer = $.id(R.id.window_bottom_menu_user_container).view();
        if (DisplayUtils.isPad(BottomMenuWindow.this.getView().getContext())) {
            $.id(R.id.window_bottom_menu_user_count).text(String.valueOf(handsUpCount));
        }
        $.id(R.id.window_bottom_menu_user_count).visible();
        if (handsUpRemindPopupWindow == null) {
            handsUpRemindPopupWindow = new HandsUpRemindPopupWindow.Builder(getView().getContext())
                    .build()
                    .setHandsUpCount(handsUpCount, content)
                    .getPopupWindow();
        } else {
            handsUpRemindPopupWindow.setRemindText(handsUpCount, content);
        }
        handsUpRemindPopupWindow.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int xOff = (int) -DisplayUtils.dip2px(context, 6);
        int yOff = -(handsUpRemindPopupWindow.getContentView().getMeasuredHeight() + menuContainer.getMeasuredHeight() - (int) DisplayUtils.dip2px(context, 6));
        // The click listener is set again on every call. It opens the hands-up list, clears the
        // badge and dismisses the popup.
        handsUpRemindPopupWindow.getContentView().setOnClickListener(v -> {
            iRouter.getSubjectByKey(EventKey.DisplayUserList).onNext(UserStatus.HandsupList);
            $.id(R.id.window_bottom_menu_user_count).invisible();
            if (handsUpRemindPopupWindow != null && handsUpRemindPopupWindow.isShowing()) {
                handsUpRemindPopupWindow.dismiss();
            }
        });
        handsUpRemindPopupWindow.showAsDropDown(menuContainer, xOff, yOff);
    }

    /**
     * Only posts a reminder. The mute-all button items themselves do not change here.
     */
    @Override
    public void showMuteAllStateChange(boolean isMuteAll) {
        if (isMuteAll) {
            iRouter.getSubjectByKey(EventKey.ReminderMessage).onNext(context.getString(R.string.bjysc_mute_all_tip));
        } else {
            iRouter.getSubjectByKey(EventKey.ReminderMessage).onNext(context.getString(R.string.bjysc_unmute_all_tip));
        }
    }

    /**
     * Disabled uses grey 0xFF888888 for both the text and the icon tint. Enabled uses the theme
     * text color and tint 0xFF9FA8B5. The item stays clickable either way, because the hang click
     * handler checks help and tutor state itself.
     */
    @SuppressLint("NewApi")
    private void showStudyHangUpState(boolean isEnable) {
        if (!isEnable) {
            TextView textView = (TextView) $.id(R.id.window_bottom_menu_study_hang).view();
            textView.setTextColor(0xFF888888);
            Context context = textView.getContext();
            Drawable drawable = ContextCompat.getDrawable(context, R.drawable.bjysc_ic_study_hang);
            if (drawable != null) {
                int iconResId = context.getResources().getDimensionPixelSize(R.dimen.bjysc_toolbar_item_width);
                drawable.setTint(0xFF888888);
                drawable.setBounds(0, 0, iconResId, iconResId);
                textView.setCompoundDrawables(drawable, null, null, null);
            }
        } else {
            TextView textView = (TextView) $.id(R.id.window_bottom_menu_study_hang).view();
            textView.setTextColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(textView.getContext(), R.attr.base_theme_bottom_menu_text_color));
            Context context = textView.getContext();
            Drawable drawable = ContextCompat.getDrawable(context, R.drawable.bjysc_ic_study_hang);
            if (drawable != null) {
                int iconResId = context.getResources().getDimensionPixelSize(R.dimen.bjysc_toolbar_item_width);
                drawable.setTint(0xFF9FA8B5);
                drawable.setBounds(0, 0, iconResId, iconResId);
                textView.setCompoundDrawables(drawable, null, null, null);
            }
        }
    }

    /**
     * Ignored outside study rooms. Tutor mode and any unlisted mode both show the tutor icon and
     * label.
     */
    @Override
    public void showStudyGalleryModel(LPConstants.StudyRoomMode mode) {
        if (!iRouter.getLiveRoom().getStudyRoomVM().isStudyRoom()) {
            return;
        }
        switch (mode) {
            case SelfStudy: {
                changeTextDrawableSize((TextView) $.id(R.id.window_bottom_menu_gallery).view(), R.drawable.bjysc_ic_mode_study);
                if (DisplayUtils.isPad(getView().getContext())) {
                    $.id(R.id.window_bottom_menu_gallery).text(view.getContext().getString(R.string.bjysc_study_room_mode_study));
                }
            }
            break;
            case Discuss: {
                changeTextDrawableSize((TextView) $.id(R.id.window_bottom_menu_gallery).view(), R.drawable.bjysc_ic_mode_discuss);
                if (DisplayUtils.isPad(getView().getContext())) {
                    $.id(R.id.window_bottom_menu_gallery).text(view.getContext().getString(R.string.bjysc_study_room_mode_discuss));
                }
            }
            break;
            case Tutor:
            default: {
                changeTextDrawableSize((TextView) $.id(R.id.window_bottom_menu_gallery).view(), R.drawable.bjysc_ic_mode_tutor);
                if (DisplayUtils.isPad(getView().getContext())) {
                    $.id(R.id.window_bottom_menu_gallery).text(view.getContext().getString(R.string.bjysc_study_room_mode_tutor));
                }
            }
            break;
        }
    }


    /**
     * setCompoundDrawables uses the drawable's current bounds, unlike the intrinsic-bounds
     * variant. That is why the square toolbar-item-width bounds are set first. Any top, right or
     * bottom drawables are cleared. If the resource cannot be loaded, the view is left unchanged.
     */
    private void changeTextDrawableSize(TextView textView, @DrawableRes int drawableResId) {
        Context context = textView.getContext();
        Drawable drawable = ContextCompat.getDrawable(context, drawableResId);
        if (drawable != null) {
            int iconResId = context.getResources().getDimensionPixelSize(R.dimen.bjysc_toolbar_item_width);
            drawable.setBounds(0, 0, iconResId, iconResId);
            textView.setCompoundDrawables(drawable, null, null, null);
        }
    }

    /**
     * On confirm, it requests an end for each tutor id, then switches mode and dismisses. Cancel
     * only dismisses and keeps the current mode. The context must be a FragmentActivity, because
     * it is cast without a check.
     */
    private void endTutorHelp(List<LPStudyRoomTutorModel> lpStudyRoomTutorModels, LPConstants.StudyRoomMode studyRoomMode) {
        NoteDialog noteDialog = new NoteDialog();
        noteDialog.setMainText(context.getString(R.string.bjysc_study_switch_mode_tutor_end_tip));
        noteDialog.setHideAssistantText(true);
        noteDialog.setOnPositiveClickListener((view, source) -> {
            if (lpStudyRoomTutorModels != null && !lpStudyRoomTutorModels.isEmpty()) {
                for (LPStudyRoomTutorModel lpStudyRoomTutorModel : lpStudyRoomTutorModels) {
                    iRouter.getLiveRoom().getStudyRoomVM().requestTutorEnd(lpStudyRoomTutorModel.tutorId);
                }
            } else {
                LPLogger.e("lpStudyRoomTutorModels == null or empty");
            }
            switchStudyRoomMode(studyRoomMode);
            view.dismissAllowingStateLoss();
        });
        noteDialog.setOnNegativeClickListener((view, source) -> {
            view.dismissAllowingStateLoss();
        });
        noteDialog.show(((FragmentActivity) context).getSupportFragmentManager(), "endTutorHelp");
    }


    /**
     * Switching to Tutor, or a teacher leaving Tutor mode, sets StudyReEnterRoom to true. It also
     * subscribes to re-enter info and forwards each code on that same subject, ignoring errors.
     * The request to switch mode is always sent afterwards. The field is reassigned each time
     * these branches run.
     */
    private void switchStudyRoomMode(LPConstants.StudyRoomMode mode) {
        if (mode == LPConstants.StudyRoomMode.Tutor) {
            iRouter.setObjectByKey(EventKey.StudyReEnterRoom, true);
            disposableOfReEnter = iRouter.getLiveRoom().getStudyRoomVM()
                    .getObservableOfReEnterInfo()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(lpReEnterSource -> {
                        iRouter.getSubjectByKey(EventKey.StudyReEnterRoom).onNext(lpReEnterSource.code);
                    }, throwable -> {

                    });
        } else {
            if (iRouter.getLiveRoom().getCurrentUser().getType() == LPConstants.LPUserType.Teacher) {
                if (iRouter.getLiveRoom().getStudyRoomVM().getStudyRoomMode() == LPConstants.StudyRoomMode.Tutor) {
                    iRouter.setObjectByKey(EventKey.StudyReEnterRoom, true);
                    disposableOfReEnter = iRouter.getLiveRoom().getStudyRoomVM()
                            .getObservableOfReEnterInfo()
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(lpReEnterSource -> {
                                iRouter.getSubjectByKey(EventKey.StudyReEnterRoom).onNext(lpReEnterSource.code);
                            }, throwable -> {

                            });

                }
            }
        }
        iRouter.getLiveRoom().getStudyRoomVM().switchStudyRoomMode(mode);
    }


    /**
     * Setting the pivot to the right edge makes the menu shrink toward and grow from its right
     * side.
     */
    private void changeBottomMenuVisibility() {

        View containerView = $.id(R.id.window_bottom_menu_container).view();
        containerView.setPivotX(containerView.getWidth());

        // The running set is cancelled first, so two toggles never animate the container at once.
        if (animatorSet != null) {
            animatorSet.cancel();
        }
        animatorSet = new AnimatorSet();
        animatorSet.addListener(new AnimationSetListener(containerView));
        ObjectAnimator scaleXAnimator;
        ObjectAnimator fadeAnimator;
        if (containerView.getVisibility() == View.VISIBLE) {
            // Each animation starts from the current scale and alpha, so reversing mid-animation
            // continues from where the view is. A collapse ends at 20% width and fully
            // transparent, then the listener hides the view.
            scaleXAnimator = ObjectAnimator.ofFloat(containerView, "scaleX", new float[]{containerView.getScaleX(), 0.2f});
            fadeAnimator = ObjectAnimator.ofFloat(containerView, "alpha", new float[]{containerView.getAlpha(), 0});
            $.id(R.id.window_bottom_menu_btn).image(R.drawable.ic_interactive_bottom_menu_off);
            $.id(R.id.window_bottom_menu_container_copy).visible();
            $.id(R.id.window_bottom_menu_btn_copy).image(R.drawable.ic_interactive_bottom_menu_off);
        } else {
            scaleXAnimator = ObjectAnimator.ofFloat(containerView, "scaleX", new float[]{containerView.getScaleX(), 1f});
            fadeAnimator = ObjectAnimator.ofFloat(containerView, "alpha", new float[]{containerView.getAlpha(), 1f});
            $.id(R.id.window_bottom_menu_btn).image(R.drawable.ic_interactive_bottom_menu_on);
            $.id(R.id.window_bottom_menu_container_copy).invisible();
            $.id(R.id.window_bottom_menu_btn_copy).image(R.drawable.ic_interactive_bottom_menu_on);
        }

        // Scale and fade run together for 300 ms.
        animatorSet.play(scaleXAnimator).with(fadeAnimator);
        animatorSet.setDuration(300);
        animatorSet.start();
    }


    /**
     * Holds the view weakly, so a pending animation does not keep it alive. needToChangeVisibility
     * separates an expand (the view starts GONE and is shown at start) from a collapse (the view
     * starts VISIBLE and is hidden at end).
     */
    private static class AnimationSetListener implements Animator.AnimatorListener {
        private WeakReference<View> weakReferenceView;
        private boolean needToChangeVisibility = true;

        AnimationSetListener(View view) {
            weakReferenceView = new WeakReference<>(view);
        }

        @Override
        public void onAnimationStart(Animator animation) {
            // Only a GONE view is made visible here. Clearing the flag stops onAnimationEnd from
            // hiding it again.
            if (weakReferenceView.get() == null) {
                return;
            }
            View view = weakReferenceView.get();
            if (view.getVisibility() == View.GONE) {
                view.setVisibility(View.VISIBLE);
                needToChangeVisibility = false;
            }
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            if (weakReferenceView.get() == null) {
                return;
            }
            View view = weakReferenceView.get();
            if (view.getVisibility() == View.VISIBLE && needToChangeVisibility) {
                view.setVisibility(View.GONE);
            }
            // Reset at every end, so the next run starts from the default state.
            needToChangeVisibility = true;
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            // A cancel restores the default, so the end callback after a cancel follows the
            // collapse rule.
            needToChangeVisibility = true;
        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    }


    @Override
    protected View onCreateView(Context context) {
        // Inflated without a parent, so the constructor's layout params decide the placement.
        return LayoutInflater.from(context).inflate(R.layout.bjy_group_window_bottom_menu, null);
    }

    @Override
    protected boolean onTouchEvent(View view, MotionEvent motionEvent) {
        // Returning false leaves touches unhandled by this window.
        return false;
    }

    /**
     * Listeners are removed before the cancel so its callbacks cannot touch the view. animatorSet
     * is nulled afterwards, so a later toggle builds a new set.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (animatorSet != null) {
            animatorSet.removeAllListeners();
            animatorSet.cancel();
            animatorSet = null;
        }
        // The timer and re-enter subscriptions live outside compositeDisposable, so they are
        // disposed here as well.
        LPRxUtils.dispose(disposableOfReEnter);
        LPRxUtils.dispose(disposableOfTimer);
    }

    @Override
    public boolean onRoomStatusChange(boolean newStatus) {
        // Acts only when the base class reports the change, then builds the view on activation or
        // tears it down otherwise. It returns true in every case.
        if (super.onRoomStatusChange(newStatus)) {
            if (newStatus) {
                initView();
            } else {
                onDestroy();
            }
        }
        return true;
    }

    /**
     * Only posts a reminder about the existing playback. No recording state changes here.
     */
    @Override
    public void showShortTermClassAlreadyHasPlayback() {
        iRouter.getSubjectByKey(EventKey.ReminderMessage).onNext(getString(R.string.bjysc_record_short_term));
    }

    /**
     * The main container and its copy get the same rounded background with a 1 dp stroke, so the
     * collapsed copy matches the full menu.
     */
    private void initDrawable() {
        View menuContainer = view.findViewById(R.id.window_bottom_menu_container);
        menuContainer.setBackground(new DrawableBuilder()
                .solidColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(context, R.attr.base_theme_brand_container_color))
                .strokeColor(ContextCompat.getColor(context, R.color.bjysc_bg_stroke_10))
                .strokeWidth(DisplayUtils.dip2px(context, 1))
                .cornerRadius(context.getResources().getDimensionPixelSize(R.dimen.base_common_bg_radius))
                .build());
        View menuContainerCopy = view.findViewById(R.id.window_bottom_menu_container_copy);
        menuContainerCopy.setBackground(new DrawableBuilder()
                .solidColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(context, R.attr.base_theme_brand_container_color))
                .strokeColor(ContextCompat.getColor(context, R.color.bjysc_bg_stroke_10))
                .strokeWidth(DisplayUtils.dip2px(context, 1))
                .cornerRadius(context.getResources().getDimensionPixelSize(R.dimen.base_common_bg_radius))
                .build());
    }

}
