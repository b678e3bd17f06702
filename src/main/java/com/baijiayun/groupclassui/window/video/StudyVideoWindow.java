/*
 * Drives one study-room video tile. setMediaModel first lays out the study labels and replays the
 * tutor groups already running. It then disposes and re-creates its subscriptions to room-mode
 * switches, per-user study status, rank lists, tutor apply, response, start and end events, the
 * shared for-help flag and active-user changes. Those events update the window's flags (isLeave,
 * isTutorHelping, isWaitingHelp, isSelfTutor) and the tutor model it takes part in. The label,
 * placeholder and streaming methods read those flags to decide what to show and whether to pull or
 * stop the remote stream. A student's help request runs a countdown that ends on timeout or on the
 * teacher's answer.
 */
package com.baijiayun.groupclassui.window.video;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.baijiayun.groupclassui.R;
import com.baijiayun.groupclassui.dialog.NoteDialog;
import com.baijiayun.groupclassui.global.EventCode;
import com.baijiayun.groupclassui.global.EventKey;
import com.baijiayun.groupclassui.util.KUtilsKt;
import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.listener.OnCountDownListener;
import com.baijiayun.livecore.models.LPStudyRoomTutorModel;
import com.baijiayun.livecore.models.LPStudyUserStatus;
import com.baijiayun.livecore.models.imodels.IMediaModel;
import com.baijiayun.livecore.utils.LPLogger;
import com.baijiayun.livecore.utils.LPRxUtils;
import com.baijiayun.liveuibase.utils.DisplayUtils;
import com.baijiayun.liveuibase.utils.ThemeDataUtil;
import com.baijiayun.liveuibase.utils.drawable.DrawableBuilder;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 自习室视频窗口，显示学习状态、学习时长、排名以及单人辅导相关操作。
 */
public class StudyVideoWindow extends VideoWindow {

    /**
     * 自习室模式切换
     */
    private Disposable disposableOfStudyRoomSwitch;
    /**
     * Republishes the local stream whenever PublishDefaultStream fires, but only on the local
     * window.
     */
    private Disposable disposableOfPublishDefaultStream;

    /**
     * Updates the rank badge from the StudyRankList subject for this window's user number.
     */
    private Disposable disposableOfStudyRank;

    /**
     * Receives study status from the view model and feeds isLeave, isTutorHelping and
     * selfStudyDuration.
     */
    private Disposable disposableOfActiveUserStatus;

    /**
     * The request stream shows the help-him icon to the current user when this window's user
     * applies to them; the other four track apply answers, tutor start, tutor end and whole tutor
     * groups.
     */
    private Disposable disposableOfTutorApplyReq;
    private Disposable disposableOfTutorApplyRes;
    private Disposable disposableOfTutorStart;
    private Disposable disposableOfTutorEnd;
    private Disposable disposableOfTutorGroup;

    /**
     * Watches the shared StudyStatusForHelping flag so only one window offers a help button while
     * a request is pending.
     */
    private Disposable disposableOfForHelp;

    /**
     * The add and remove streams refresh the help button when the current user joins or leaves the
     * active users, because canShowTutorHelp depends on that.
     */
    private Disposable disposableOfUserAdd;
    private Disposable disposableOfUserRemove;

    /**
     * Not added to disposables, so it is disposed explicitly in onDestroy and before each restart.
     */
    private Disposable disposableOfDurationTimer;

    /**
     * True when the latest status reports leave or hang-up; never set for a teacher or assistant
     * window.
     */
    private boolean isLeave = false;
    /**
     * Study duration from the latest status, used as the starting value of the duration timer.
     */
    private long selfStudyDuration = 0;
    /**
     * Set by startForHelp and cleared only by showEndForHelp, which returns early when this is
     * false.
     */
    private boolean isWaitingHelp = false;
    /**
     * Set by a tutor start that involves this window, cleared by the matching end, and also
     * overwritten by each status update's isTutor field.
     */
    private boolean isTutorHelping = false;
    /**
     * Keeps a local window from repeating the enter reminder and the audio and video attach when
     * the same tutoring is replayed, for example from a tutor group update.
     */
    private boolean isSelfTutor = false;

    //当前窗口参与的辅导信息
    private LPStudyRoomTutorModel lpStudyRoomTutorModel;

    /**
     * These three views are bound only when single tutoring was enabled at construction; otherwise
     * they stay null, which is why the icon methods check for null.
     */
    private TextView tvTutorAgree;
    private TextView tvTutorDisagree;
    private ImageView ivTutorHelp;

    /**
     * Seconds passed to requestTutorApply as the length of the help countdown.
     */
    private static final int TUTOR_HELP_WAITING_DURATION = 30;

    protected StudyVideoWindow(Context context) {
        super(context);

        // enableSingleTutor returns false if iRouter is still null here, and then none of the
        // tutor views or click handlers are set up.
        if (enableSingleTutor()) {
            initSingleTutorViews();
        }
    }

    /**
     * Every condition must hold: this window is not in tutoring, the viewer is not an admin, the
     * window shows a teacher or assistant, the viewer has no tutor id, the viewer is an active
     * user, and the room is in a gallery layout. For example, a student watching a teacher's tile
     * in gallery mode sees the button; if they become inactive, it disappears.
     */
    private boolean canShowTutorHelp() {
        String tutorId = getSelfTutorId();
        return !isTutorHelping && !isAdmin() && isAdminWindow() && enableSingleTutor() && TextUtils.isEmpty(tutorId) && iRouter.getLiveRoom().getOnlineUserVM().isActiveUser(iRouter.getLiveRoom().getCurrentUser()) && iRouter.getLiveRoom().getStudyRoomVM().getStudyRoomMode().isGalleryLayout();
    }

    /**
     * Local windows are skipped, so the viewer's own preview is never stopped by tutoring.
     */
    private void closeRemoteStreaming() {
        if (isLocalVideo()) {
            return;
        }
        // The status is changed before the views and before stopStreaming, so later checks of
        // remoteVideoStatus see the new value.
        remoteVideoStatus = 4;
        placeHolderContainer.setVisibility(View.VISIBLE);
        videoView.setVisibility(View.GONE);
        ivPlaceholderOnlyAudio.setVisibility(View.GONE);
        stopStreaming(getMediaId());
    }

    /**
     * Null-safe so it can run from the constructor before iRouter is available.
     */
    private boolean enableSingleTutor() {
        return iRouter != null
                && iRouter.getLiveRoom().getStudyRoomVM().enableSingleTutor();
    }

    /**
     * The UI is reset before the cancel request, so the button changes at once, even if no answer
     * arrives.
     */
    private void endForHelp() {
        showEndForHelp();
        iRouter.getLiveRoom().getStudyRoomVM().cancelTutorApply(iRouter.getLiveRoom().getCurrentUser().getUserId());
    }

    /**
     * Asks for confirmation before ending. The end request needs a current tutor model; without
     * one it only logs. The context must be a FragmentActivity for the cast at show time.
     */
    private void endTutorHelp() {
        NoteDialog noteDialog = new NoteDialog();
        noteDialog.setMainText(context.getString(R.string.bjysc_study_room_tutor_end_tip));
        noteDialog.setHideAssistantText(true);
        noteDialog.setOnPositiveClickListener((dialogFragment, isAssistant) -> {
            if (lpStudyRoomTutorModel != null) {
                iRouter.getLiveRoom().getStudyRoomVM().requestTutorEnd(lpStudyRoomTutorModel.tutorId);
            } else {
                LPLogger.e("lpStudyRoomTutorModel == null");
            }
            dialogFragment.dismissAllowingStateLoss();
        });
        noteDialog.setOnNegativeClickListener((dialogFragment, isPositiveClick) -> dialogFragment.dismissAllowingStateLoss());
        noteDialog.show(((FragmentActivity) context).getSupportFragmentManager(), "endTutorHelp");
    }

    private void handleTutorHelpEnd(LPStudyRoomTutorModel lpStudyRoomTutorModel) {
        // On the local window that took part in the ended tutoring, the default stream is
        // published again, the exit reminder is posted, and isSelfTutor is reset so the next
        // tutoring announces itself again.
        if (isLocalVideo() && this.lpStudyRoomTutorModel != null && TextUtils.equals(lpStudyRoomTutorModel.tutorId, this.lpStudyRoomTutorModel.tutorId)) {
            iRouter.getPublishSubjectByKey(EventCode.PublishDefaultStream)
                    .onNext(true);
            iRouter.getSubjectByKey(EventKey.ReminderMessage).onNext(context.getString(R.string.bjysc_study_room_tutor_exit));
            isSelfTutor = false;
        }
        // The ended tutoring's id is compared with the viewer's own tutor id to choose between two
        // cases: the viewer's own tutoring ended, or someone else's did.
        String selfTutorId = getSelfTutorId();

        if (TextUtils.equals(lpStudyRoomTutorModel.tutorId, selfTutorId)) {
            // The shared tutor id is cleared to the empty string so other windows see that the
            // viewer is no longer tutoring.
            iRouter.getSubjectByKey(EventKey.StudyStatusTutor).onNext("");
            //收到当前辅导结束通知是否是当前辅导学生
            if (this.lpStudyRoomTutorModel != null && TextUtils.equals(lpStudyRoomTutorModel.tutorId, this.lpStudyRoomTutorModel.tutorId)) {
                this.lpStudyRoomTutorModel = null;
                isTutorHelping = false;
            } else {
                //结束的不是本窗口的辅导，本窗口不在辅导中则恢复拉流
                if (!isTutorHelping) {
                    openRemoteStreaming();
                    this.lpStudyRoomTutorModel = null;
                }
            }
        } else {
            //收到当前辅导结束通知是否是目标视频窗口为辅导老师/学生
            if (this.lpStudyRoomTutorModel != null && TextUtils.equals(lpStudyRoomTutorModel.tutorId, this.lpStudyRoomTutorModel.tutorId)) {
                isTutorHelping = false;
            }
            //辅导结束通知不是自己的，重新加载
            if (TextUtils.isEmpty(selfTutorId) && !isTutorHelping) {
                openRemoteStreaming();
                this.lpStudyRoomTutorModel = null;
            }
        }
        // Labels, the help button and the top-left container depend on the flags just changed, so
        // they are refreshed last.
        showLabelChange();
    }

    /**
     * Besides live start events, this is replayed for each current tutor group in initStudyStatus
     * and for each item of a tutor group update, so it must tolerate the same tutoring twice.
     */
    private void handleTutorHelpStart(LPStudyRoomTutorModel lpStudyRoomTutorModel) {

        //当前视频窗口是否参与本次辅导
        boolean isVideoWindow = isTargetVideoWindow(lpStudyRoomTutorModel);

        // Only windows whose user is the from or to side store the model and mark themselves as
        // tutoring.
        if (isVideoWindow) {
            this.lpStudyRoomTutorModel = lpStudyRoomTutorModel;
            isTutorHelping = true;
            if (isLocalVideo() && !isSelfTutor) {
                isSelfTutor = true;
                iRouter.getSubjectByKey(EventKey.ReminderMessage).onNext(context.getString(R.string.bjysc_study_room_tutor_enter));
                iRouter.getPublishSubjectByKey(EventCode.AttachVideo).onNext(true);
                iRouter.getPublishSubjectByKey(EventCode.AttachAudio).onNext(true);
            }
        }

        //开始辅导通知是否是当前辅导学生(包括被辅导或正在辅导)
        if (isSelfSingleTutorHelping(lpStudyRoomTutorModel)) {
            // Publishes the tutor id so other windows and getSelfTutorId callers can see the
            // viewer is tutoring.
            iRouter.getSubjectByKey(EventKey.StudyStatusTutor).onNext(lpStudyRoomTutorModel.tutorId);
            // While the viewer is in tutoring, every window outside it shows the placeholder and
            // stops pulling. For tutoring between A and B seen by A, a third user's tile closes
            // while A's and B's tiles stay open.
            if (!isVideoWindow) {
                showTutorPlaceholder();
                closeRemoteStreaming();
            }
        } else {
            // When the viewer is not involved, the participants' tiles are closed instead. With
            // viewer C, the tiles of A and B show the tutoring placeholder.
            if (isVideoWindow) {
                showTutorPlaceholder();
                closeRemoteStreaming();
            }
        }
        showLabelChange();
    }

    private void hideStuTutorHelpBtn() {
        // Hides the viewer's help button on this window.
        $.id(R.id.window_video_tutor_help).gone();
    }

    private void initSingleTutorViews() {
        tvTutorAgree = $.id(R.id.window_video_tutor_agree).view();
        tvTutorDisagree = $.id(R.id.window_video_tutor_disagree).view();
        ivTutorHelp = $.id(R.id.window_video_tutor_help_him).view();
        // The help-him icon swaps itself for the agree and disagree buttons; both of those hide
        // again when clicked.
        ivTutorHelp.setOnClickListener(v -> {
            showTutorHandleIcon(true);
            showTutorHelpIcon(false);
        });

        tvTutorAgree.setOnClickListener(v -> {
            showTutorHandleIcon(false);
            // Answers the apply of this window's user, not the viewer's.
            iRouter.getLiveRoom().getStudyRoomVM().agreeTutorApply(getUserId());
        });

        tvTutorDisagree.setOnClickListener(v -> {
            showTutorHandleIcon(false);
            iRouter.getLiveRoom().getStudyRoomVM().disagreeTutorApply(getUserId());
        });

        // One button toggles between asking for help and cancelling, based on isWaitingHelp.
        $.id(R.id.window_video_tutor_help).clicked(v -> {
            if (isWaitingHelp) {
                endForHelp();
            } else {
                startForHelp();
            }
        });

        $.id(R.id.window_video_tutor_help_waiting).backgroundDrawable(
                new DrawableBuilder()
                        .cornerRadius(context.getResources().getDimensionPixelSize(R.dimen.base_common_bg_radius))
                        .solidColor(0x66000000)
                        .build());

        $.id(R.id.cl_top_left_tutor).backgroundDrawable(
                new DrawableBuilder()
                        .cornerRadius(context.getResources().getDimensionPixelSize(R.dimen.base_common_bg_radius))
                        .solidColor(0xffff1f49)
                        .build());

        // The close icon on the tutoring bar opens the end confirmation dialog.
        $.id(R.id.window_tutor_close).clicked(v -> endTutorHelp());
    }

    private void initStudyStatus(IMediaModel mediaModel) {
        // Outside study rooms no study labels, actions or tutor replay are set up.
        if (!iRouter.getLiveRoom().getStudyRoomVM().isStudyRoom()) {
            return;
        }
        showStuTutorHelpBtn();
        showLeftLabelContainer(iRouter.getLiveRoom().getStudyRoomVM().getStudyRoomMode());
        // Teacher and assistant windows get the role label. Students get kick-out and seat-down
        // actions bound to this media model's user.
        if (mediaModel.getUser().getType() == LPConstants.LPUserType.Teacher || mediaModel.getUser().getType() == LPConstants.LPUserType.Assistant) {
            showAssistantLabel();
        } else {
            $.id(R.id.cl_top_left).view().setBackground(
                    new DrawableBuilder()
                            .solidColor(0x33000000)
                            .cornerRadius(context.getResources().getDimensionPixelSize(R.dimen.base_common_bg_radius))
                            .build());
            $.id(R.id.window_study_kickout).view().setBackground(
                    new DrawableBuilder()
                            .solidColor(ContextCompat.getColor(context, R.color.base_warning_color))
                            .cornerRadius(context.getResources().getDimensionPixelSize(R.dimen.base_common_bg_radius))
                            .build());
            $.id(R.id.window_study_seat_down).view().setBackground(
                    new DrawableBuilder()
                            .solidColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(context, R.attr.base_theme_live_product_color))
                            .cornerRadius(context.getResources().getDimensionPixelSize(R.dimen.base_common_bg_radius))
                            .build());
            $.id(R.id.window_study_kickout).clicked(v -> {
                iRouter.getSubjectByKey(EventKey.KickOutConfirm).onNext(mediaModel.getUser());
            });
            $.id(R.id.window_study_seat_down).clicked(v -> {
                iRouter.getLiveRoom().getOnlineUserVM().requestRemoveActiveUser(mediaModel.getUser());
            });
        }

        // Replays the tutoring already in progress so a window created mid-session starts with the
        // right placeholder and streaming state.
        for (LPStudyRoomTutorModel model : iRouter.getLiveRoom().getStudyRoomVM().getStudyRoomCurrentTutorGroup()) {
            handleTutorHelpStart(model);
        }
    }

    /**
     * Checks the type of the user shown in this window, not the viewer's.
     */
    private boolean isAdminWindow() {
        return getUserModel().getType() == LPConstants.LPUserType.Assistant ||
                getUserModel().getType() == LPConstants.LPUserType.Teacher;
    }

    /**
     * True when the viewer is either side of the tutoring; a null model gives false.
     */
    private boolean isSelfSingleTutorHelping(LPStudyRoomTutorModel model) {
        if (model == null) {
            return false;
        }
        String selfUserId = iRouter.getLiveRoom().getCurrentUser().getUserId();
        return TextUtils.equals(selfUserId, model.from) || TextUtils.equals(selfUserId, model.to);
    }

    /**
     * True when this window's user is either side; it is also used to filter apply responses by
     * their from and to fields.
     */
    private boolean isTargetVideoWindow(LPStudyRoomTutorModel lpStudyRoomTutorModel) {
        if (lpStudyRoomTutorModel == null) {
            return false;
        }
        return TextUtils.equals(getUserId(), lpStudyRoomTutorModel.from) || TextUtils.equals(getUserId(), lpStudyRoomTutorModel.to);
    }

    /**
     * Stops before streaming so the pull always restarts fresh, even if it was already running;
     * local windows are skipped.
     */
    private void openRemoteStreaming() {
        if (isLocalVideo()) {
            return;
        }
        remoteVideoStatus = 2;
        placeHolderContainer.setVisibility(View.GONE);
        ivPlaceholderOnlyAudio.setVisibility(View.GONE);
        videoView.setVisibility(View.VISIBLE);
        stopStreaming(getMediaId());
        streamVideo(getMediaId());
    }

    /**
     * Hides the duration. While tutoring, the label wraps its helping text with 8dp side padding;
     * otherwise the width is fixed at 36dp and the padding reset to 0, so switching back undoes
     * the tutoring layout.
     */
    private void showAssistantLabel() {
        $.id(R.id.window_study_duration).gone();
        TextView textView = $.id(R.id.window_study_status).view();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) textView.getLayoutParams();
        textView.setBackground(
                new DrawableBuilder()
                        .solidColor(0x33fa6400)
                        .cornerRadius(context.getResources().getDimensionPixelSize(R.dimen.base_common_bg_radius))
                        .build());
        textView.setTextColor(0xfffa6400);
        if (isTutorHelping) {
            textView.setTextSize(12);
            params.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
            params.height = DisplayUtils.dip2px(context, 24);
            textView.setLayoutParams(params);
            int padding = DisplayUtils.dip2px(context, 8);
            textView.setPadding(padding, 0, padding, 0);
            textView.setText(context.getString(R.string.bjysc_study_room_tutor_assistant_helping));
        } else {
            params.width = DisplayUtils.dip2px(context, 36);
            params.height = DisplayUtils.dip2px(context, 24);
            textView.setTextSize(12);
            textView.setPadding(0, 0, 0, 0);
            textView.setLayoutParams(params);
            textView.setText(context.getString(R.string.bjysc_role_assistant));
        }

    }

    private void showEndForHelp() {
        // Returns early so repeated calls do not publish false again to the shared flag.
        if (!isWaitingHelp) {
            return;
        }
        isWaitingHelp = false;
        // Publishing false lets every window's for-help subscriber show its help button again.
        iRouter.getSubjectByKey(EventKey.StudyStatusForHelping).onNext(false);
        ((ImageView) ($.id(R.id.window_video_tutor_help).view())).setImageResource(R.drawable.bjysc_ic_help);
        $.id(R.id.window_video_tutor_help_waiting).invisible();
    }

    /**
     * Shared refresh used after tutor start and end events.
     */
    private void showLabelChange() {
        showStuTutorHelpBtn();
        showUserLabel();
        showLeftLabelContainer(iRouter.getLiveRoom().getStudyRoomVM().getStudyRoomMode());
    }

    private void showLeftLabelContainer(LPConstants.StudyRoomMode roomMode) {
        // In non-gallery modes both the label container and the rank badge are hidden.
        $.id(R.id.cl_top_left).visibility(roomMode.isGalleryLayout() ? View.VISIBLE : View.GONE);

        if (!roomMode.isGalleryLayout()) {
            $.id(R.id.window_study_rank).gone();
        }


        // The tutoring bar shows only on a student window whose tutoring includes the viewer; it
        // then replaces the normal label and the rank badge.
        if (isAdminWindow() || !isTutorHelping || !isSelfSingleTutorHelping()) {
            $.id(R.id.cl_top_left_tutor).gone();
        } else {  //顶部显示辅导中和强制结束
            $.id(R.id.cl_top_left_tutor).visible();
            $.id(R.id.cl_top_left).gone();
            $.id(R.id.window_study_rank).gone();
        }
    }

    private void showStuTutorHelpBtn() {
        // Visibility is recomputed from canShowTutorHelp each time instead of being tracked
        // separately.
        $.id(R.id.window_video_tutor_help).visibility(canShowTutorHelp() ? View.VISIBLE : View.GONE);
    }

    private void showTutorPlaceholder() {

        // The image and text follow isTutorHelping, so the same call shows either the tutoring or
        // the studying placeholder.
        if (isTutorHelping) {
            ivPlaceholder.setImageResource(R.drawable.base_ic_video_tutoring);
            $.id(R.id.tv_video_placeholder).text(R.string.bjysc_study_room_tutor_helping);
            $.id(R.id.tv_video_placeholder).visible();
        } else {
            ivPlaceholder.setImageResource(R.drawable.base_ic_video_studying);
            $.id(R.id.tv_video_placeholder).text(R.string.bjysc_study_room_tutor_studying);
            $.id(R.id.tv_video_placeholder).visible();
        }
        ivPlaceholderOnlyAudio.setVisibility(View.GONE);
        ivPlaceholder.setVisibility(View.VISIBLE);
    }

    private void showUserLabel() {
        // For students the priority is leave, then tutoring, then studying; leave also changes the
        // placeholder image and text.
        if (mediaModel.getUser().getType() == LPConstants.LPUserType.Teacher || mediaModel.getUser().getType() == LPConstants.LPUserType.Assistant) {
            showAssistantLabel();
        } else {
            if (isLeave) {
                $.id(R.id.window_study_status).text(R.string.bjysc_study_room_status_leave);
                ivPlaceholder.setImageResource(R.drawable.base_ic_video_leave);
                $.id(R.id.tv_video_placeholder).text(R.string.bjysc_study_room_study_status_leave);
                $.id(R.id.window_study_status).view().setBackground(
                        new DrawableBuilder()
                                .solidColor(ContextCompat.getColor(context, R.color.base_warning_color))
                                .cornerRadius(context.getResources().getDimensionPixelSize(R.dimen.base_common_bg_radius))
                                .build());
            } else if (isTutorHelping) {
                $.id(R.id.window_study_status).view().setBackground(
                        new DrawableBuilder()
                                .solidColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(context, R.attr.base_theme_live_product_color))
                                .cornerRadius(context.getResources().getDimensionPixelSize(R.dimen.base_common_bg_radius))
                                .build());
                $.id(R.id.window_study_status).text(R.string.bjysc_study_room_tutor_status_helping);
            } else {
                $.id(R.id.window_study_status).view().setBackground(
                        new DrawableBuilder()
                                .solidColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(context, R.attr.base_theme_live_product_color))
                                .cornerRadius(context.getResources().getDimensionPixelSize(R.dimen.base_common_bg_radius))
                                .build());
                $.id(R.id.window_study_status).text(R.string.bjysc_study_room_status_study);
            }

        }

    }

    private void startForHelp() {
        // Two guards: this window's own waiting flag, and the shared flag, which defaults to false
        // when unset. Either one blocks a second request from any window.
        if (isWaitingHelp)
            return;

        boolean isForHelping = iRouter.getSubjectValueByKey(EventKey.StudyStatusForHelping, Boolean.class, false);

        if (isForHelping) {
            return;
        }
        isWaitingHelp = true;
        iRouter.getSubjectByKey(EventKey.StudyStatusForHelping).onNext(true);
        ((ImageView) ($.id(R.id.window_video_tutor_help).view())).setImageResource(R.drawable.bjysc_ic_help_waiting);
        $.id(R.id.window_video_tutor_help_waiting).visible();
        // The view model runs the countdown. Each tick shows the remaining seconds, for example 18
        // when passSec is 12 and totalSec is 30. On timeout the request is cancelled through
        // endForHelp.
        iRouter.getLiveRoom().getStudyRoomVM().requestTutorApply(getUserId(), TUTOR_HELP_WAITING_DURATION, new OnCountDownListener() {
            @Override
            public void onTimeCountDown(int passSec, int totalSec) {
                // Callbacks can arrive after the window is destroyed, so the views are not touched
                // then.
                if (isDestroyed()) {
                    return;
                }
                $.id(R.id.window_video_tutor_help_waiting).text(context.getString(R.string.bjysc_study_room_tutor_waiting_seconds, totalSec - passSec));
            }

            @Override
            public void onTimeOut() {
                if (isDestroyed()) {
                    return;
                }
                endForHelp();
            }
        });
    }

    @SuppressLint("DefaultLocale")
    private void startStudyTimer(long startSec) {
        // Disposing first keeps a single timer, even when status updates call this repeatedly.
        LPRxUtils.dispose(disposableOfDurationTimer);
        // interval emits 0 after the first second, so with startSec 100 the text reads
        // convertTime(100) after one second and convertTime(101) after two.
        disposableOfDurationTimer = Observable.interval(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((aLong) -> {
                    $.id(R.id.window_study_duration).text(KUtilsKt.convertTime(aLong + startSec));
                    $.id(R.id.window_study_duration_tutor).text(KUtilsKt.convertTime(aLong + startSec));
                });
    }

    /**
     * Refreshes the layout for the given mode. When viewOnly is true, the duration text is also
     * set at once from selfStudyDuration and the timer restarts from it.
     */
    private void updateUserStatus(LPConstants.StudyRoomMode roomMode, boolean viewOnly) {

        showLeftLabelContainer(roomMode);

        // The shared tutor id defaults to the empty string, which counts as "viewer not tutoring"
        // in the check below.
        String targetTutorId = iRouter.getSubjectValueByKey(EventKey.StudyStatusTutor, String.class, "");

        //管理员查看处于离开状态的学生窗口时，显示右上角操作区
        $.id(R.id.cl_top_right).visibility(TextUtils.isEmpty(targetTutorId) && !isTutorHelping && isAdmin() && !isAdminWindow() && isLeave && roomMode.isGalleryLayout() ? View.VISIBLE : View.GONE);

        showUserLabel();
        showStuTutorHelpBtn();

        if (viewOnly) {
            $.id(R.id.window_study_duration).text(KUtilsKt.convertTime(selfStudyDuration));
            $.id(R.id.window_study_duration_tutor).text(KUtilsKt.convertTime(selfStudyDuration));
            startStudyTimer(selfStudyDuration);
        }
    }

    /**
     * Audio is attached while tutoring, and in Discuss or Tutor mode.
     */
    @Override
    protected boolean canAttachAudio() {
        return isTutorHelping || iRouter.getLiveRoom().getStudyRoomVM().getStudyRoomMode() == LPConstants.StudyRoomMode.Discuss
                || iRouter.getLiveRoom().getStudyRoomVM().getStudyRoomMode() == LPConstants.StudyRoomMode.Tutor;
    }

    @Override
    protected void changePlaceholderState(boolean echo) {
        // The base class runs first; this override then adjusts the placeholder text and image for
        // study-room states.
        super.changePlaceholderState(echo);

        // The placeholder text shows only in gallery layouts, and only when video is off, the user
        // has left, or the remote video is closed.
        $.id(R.id.tv_video_placeholder).visibility(iRouter.getLiveRoom().getStudyRoomVM().getStudyRoomMode().isGalleryLayout() && (!isVideoOn || isLeave || isRemoteVideoClose()) ? View.VISIBLE : View.GONE);
        if (isLeave) {
            ((ImageView) $.id(R.id.iv_video_placeholder).view()).setImageResource(R.drawable.base_ic_video_leave);
            $.id(R.id.tv_video_placeholder).text(R.string.bjysc_study_room_study_status_leave);
        } else {
            // Closed remote video on a remote window shows the tutoring or studying placeholder
            // from showTutorPlaceholder.
            if (isRemoteAVideoClose()) {
                if (!isLocalVideo()) {
                    showTutorPlaceholder();
                }
            } else {
                if (videoState == LPConstants.MediaState.Normal) {
                    ((ImageView) $.id(R.id.iv_video_placeholder).view()).setImageResource(R.drawable.base_ic_video_camera_mute);
                    $.id(R.id.tv_video_placeholder).text(R.string.bjysc_study_room_study_status_camera_mute);
                }
            }
            // Runs last among these checks, so for status 3 in gallery mode the only-audio text
            // wins over the camera-mute text.
            if (remoteVideoStatus == 3 && iRouter.getLiveRoom().getStudyRoomVM().getStudyRoomMode().isGalleryLayout()) {
                $.id(R.id.tv_video_placeholder).text(R.string.bjysc_study_room_study_status_only_audio);
            }
        }
    }

    @Override
    public boolean isGalleryLayout() {
        // The window also counts as gallery when the study-room mode is a gallery mode.
        return super.isGalleryLayout() || iRouter.getLiveRoom().getStudyRoomVM().getStudyRoomMode().isGalleryLayout();
    }

    @Override
    public boolean isSingleTutorHelping() {
        return isTutorHelping;
    }

    @Override
    public boolean isTouchAble() {
        // A user who has left can never be touched, whatever the base class or mode says.
        return !isLeave && (super.isTouchAble() || iRouter.getLiveRoom().getStudyRoomVM().getStudyRoomMode().isGalleryLayout());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The duration timer is not in disposables, so it has to be disposed here.
        LPRxUtils.dispose(disposableOfDurationTimer);
    }

    @Override
    public void publishLocalStream() {
        //讨论模式下，或辅导模式下的老师，推送音频
        publishLocalStream(iRouter.getLiveRoom().getStudyRoomVM().getStudyRoomMode() == LPConstants.StudyRoomMode.Discuss
                || (iRouter.getLiveRoom().getStudyRoomVM().getStudyRoomMode() == LPConstants.StudyRoomMode.Tutor
                    && iRouter.getLiveRoom().getCurrentUser().getType() == LPConstants.LPUserType.Teacher), true);

    }

    @Override
    public void setMediaModel(IMediaModel mediaModel) {
        // The base class is set first because the study methods below read mediaModel and the
        // window's user.
        super.setMediaModel(mediaModel);

        initStudyStatus(mediaModel);

        // Old subscriptions are disposed before new ones are made, so setting a new media model
        // does not run handlers twice.
        LPRxUtils.dispose(disposableOfStudyRoomSwitch);
        LPRxUtils.dispose(disposableOfPublishDefaultStream);
        LPRxUtils.dispose(disposableOfStudyRank);
        LPRxUtils.dispose(disposableOfActiveUserStatus);
        LPRxUtils.dispose(disposableOfTutorApplyReq);
        LPRxUtils.dispose(disposableOfTutorApplyRes);
        LPRxUtils.dispose(disposableOfTutorStart);
        LPRxUtils.dispose(disposableOfTutorEnd);
        LPRxUtils.dispose(disposableOfTutorGroup);
        LPRxUtils.dispose(disposableOfForHelp);
        LPRxUtils.dispose(disposableOfUserAdd);
        LPRxUtils.dispose(disposableOfUserRemove);

        // doOnNext runs before the subscriber, so the local stream is republished for the new mode
        // before the labels are updated.
        disposableOfStudyRoomSwitch = iRouter.getSubjectByKey(EventKey.StudyRoomSwitch)
                .ofType(LPConstants.StudyRoomMode.class)
                .doOnNext((m) -> {
                    //切换自习室模式时，本地窗口按新模式重新推流
                    if (isLocalVideo() && !isLeave) {
                        publishLocalStream();
                        //按占位图当前的显示状态刷新
                        if (ivPlaceholder.getVisibility() == View.VISIBLE) {
                            // Passes the opposite of the placeholder's current visibility to
                            // changePlaceholderState.
                            changePlaceholderState(false);
                        } else {
                            changePlaceholderState(true);
                        }
                    }
                })
                .subscribe((m) -> updateUserStatus(m, false));

        // Filtered to the local window, so only the viewer's own tile republishes.
        disposableOfPublishDefaultStream = iRouter.getPublishSubjectByKey(EventCode.PublishDefaultStream)
                .observeOn(AndroidSchedulers.mainThread())
                .filter(pass -> isLocalVideo())
                .subscribe(pass -> publishLocalStream());
        // The status list is flattened and matched by user number, so only this window's user
        // updates these fields.
        disposableOfActiveUserStatus = iRouter.getLiveRoom().getStudyRoomVM().getObservableOfActiveUserStatus()
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(Observable::fromIterable)
                .filter(lpStudyStatus -> TextUtils.equals(lpStudyStatus.userNumber, mediaModel.getUser().getNumber()))
                .subscribe(lpStudyStatus -> {
                    // Admin windows keep isLeave false, so the leave label and the kick-out area
                    // never show for them.
                    if (!isAdminWindow()) {
                        isLeave = lpStudyStatus.isLeave == 1 || lpStudyStatus.isHangUp == 1;
                    }
                    isTutorHelping = lpStudyStatus.isTutor == 1;
                    selfStudyDuration = lpStudyStatus.duration;
                    // Passing true also resets the duration text and restarts the timer from the
                    // new duration.
                    updateUserStatus(iRouter.getLiveRoom().getStudyRoomVM().getStudyRoomMode(), true);
                });

        // Shows a badge only for a student ranked 1 to 3, in a gallery layout, while the top-left
        // container is visible. For rank 4 or above the default branch hides the image.
        disposableOfStudyRank = iRouter.<List<LPStudyUserStatus>>getSubjectByKey(EventKey.StudyRankList)
                .flatMap(Observable::fromIterable)
                .filter(lpStudyRankModel -> TextUtils.equals(lpStudyRankModel.userNumber, mediaModel.getUser().getNumber()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((lpStudyRankModel) -> {
                    ImageView rankImage = $.id(R.id.window_study_rank).view();
                    boolean isGalleryLayout = iRouter.getLiveRoom().getStudyRoomVM().getStudyRoomMode().isGalleryLayout();
                    boolean shouldQueryShow = isGalleryLayout && (mediaModel.getUser().getType() == LPConstants.LPUserType.Student);
                    int status = $.id(R.id.cl_top_left).view().getVisibility();
                    rankImage.setVisibility(lpStudyRankModel.rank <= 3 && shouldQueryShow && status == View.VISIBLE ? View.VISIBLE : View.GONE);
                    switch (lpStudyRankModel.rank) {
                        case 1:
                            rankImage.setImageResource(R.drawable.bjysc_ic_study_rank_1);
                            break;
                        case 2:
                            rankImage.setImageResource(R.drawable.bjysc_ic_study_rank_2);
                            break;
                        case 3:
                            rankImage.setImageResource(R.drawable.bjysc_ic_study_rank_3);
                            break;
                        default:
                            rankImage.setVisibility(View.GONE);
                            break;
                    }
                });

        //学生对老师申请
        disposableOfTutorApplyReq = iRouter.getLiveRoom().getStudyRoomVM().getObservableOfStuTutorApply()
                .filter(data -> TextUtils.equals(data.to, iRouter.getLiveRoom().getCurrentUser().getUserId()))
                .filter(data -> TextUtils.equals(data.from, getUserId()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(lpStudyRoomTutorApply -> showTutorHelpIcon(true));

        //老师处理辅导申请后
        disposableOfTutorApplyRes = iRouter.getLiveRoom().getStudyRoomVM().getObservableOfTutorApplyResponse()
                .filter(lpStudyRoomTutorApplyResponse -> isTargetVideoWindow(lpStudyRoomTutorApplyResponse))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((lpStudyRoomTutorApplyResponse) -> {
                    // A refused request posts the deny reminder only on the viewer's local window,
                    // and only when the response's from is not the viewer.
                    if (!lpStudyRoomTutorApplyResponse.result && !isAdmin()) {
                        if (isLocalVideo() && !TextUtils.equals(lpStudyRoomTutorApplyResponse.from, iRouter.getLiveRoom().getCurrentUser().getUserId())) {
                            iRouter.getSubjectByKey(EventKey.ReminderMessage).onNext(context.getString(R.string.bjysc_study_room_for_help_deny));
                        }

                    }
                    // Admins hide both icons. Students leave the waiting state, whatever the
                    // result.
                    if (isAdmin()) {
                        showTutorHelpIcon(false);
                        showTutorHandleIcon(false);
                    } else  //学生申请辅导状态处理
                        showEndForHelp();
                });

        // Start, end and group events are observed on the main thread because the handlers change
        // views and streaming.
        disposableOfTutorStart = iRouter.getLiveRoom().getStudyRoomVM().getObservableOfStudyRoomTutorStart()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::handleTutorHelpStart);

        disposableOfTutorEnd = iRouter.getLiveRoom().getStudyRoomVM().getObservableOfStudyRoomTutorEnd()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::handleTutorHelpEnd);

        // Each tutoring in a group update goes through the start handler, relying on its guards to
        // absorb repeats.
        disposableOfTutorGroup = iRouter.getLiveRoom().getStudyRoomVM().getObservableOfStudyRoomTutorGroup()
                .flatMap(Observable::fromIterable)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::handleTutorHelpStart);

        disposableOfForHelp = iRouter.getSubjectByKey(EventKey.StudyStatusForHelping)
                .ofType(Boolean.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(forHelp -> {
                    // When a request starts elsewhere, this button hides unless this window is the
                    // one waiting; when it ends, visibility is recomputed.
                    if (forHelp) {
                        if (!isWaitingHelp) {
                            hideStuTutorHelpBtn();
                        }
                    } else {
                        showStuTutorHelpBtn();
                    }
                });

        // Only teacher and assistant windows react, and only to the viewer's own change, since
        // canShowTutorHelp depends on the viewer being active.
        disposableOfUserAdd = iRouter.getLiveRoom().getOnlineUserVM().getPublishSubjectOfActiveUserAdd()
                .filter(lpUserModel -> isAdminWindow())
                .filter(lpUserModel -> TextUtils.equals(lpUserModel.getUser().getUserId(), iRouter.getLiveRoom().getCurrentUser().getUserId()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(lpUserModel -> showStuTutorHelpBtn());

        disposableOfUserRemove = iRouter.getLiveRoom().getOnlineUserVM().getPublishSubjectOfActiveUserRemove()
                .filter(lpUserModel -> isAdminWindow())
                .filter(lpUserModel -> TextUtils.equals(lpUserModel.getUser().getUserId(), iRouter.getLiveRoom().getCurrentUser().getUserId()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(lpUserModel -> showStuTutorHelpBtn());

        // Added to the base class's disposables as well, so they end with the window; each
        // setMediaModel call adds another set of entries.
        disposables.add(disposableOfTutorStart);
        disposables.add(disposableOfTutorEnd);
        disposables.add(disposableOfTutorGroup);
        disposables.add(disposableOfTutorApplyRes);
        disposables.add(disposableOfTutorApplyReq);
        disposables.add(disposableOfStudyRoomSwitch);
        disposables.add(disposableOfStudyRank);
        disposables.add(disposableOfPublishDefaultStream);
        disposables.add(disposableOfActiveUserStatus);
        disposables.add(disposableOfForHelp);
        disposables.add(disposableOfUserAdd);
        disposables.add(disposableOfUserRemove);
    }

    @Override
    public void setRemoteVideoStatus(int remoteVideoStatus) {
        super.setRemoteVideoStatus(remoteVideoStatus);
        // After the base class handles the status, status 3 in a gallery layout also shows the
        // only-audio text.
        if (remoteVideoStatus == 3 && iRouter.getLiveRoom().getStudyRoomVM().getStudyRoomMode().isGalleryLayout()) {
            $.id(R.id.tv_video_placeholder).visible().text(R.string.bjysc_study_room_study_status_only_audio);
        }
    }

    @Override
    public void showTutorHandleIcon(boolean show) {
        // Only admin viewers get the agree and disagree buttons; the views may be null when single
        // tutoring was disabled at construction.
        if (!isAdmin()) {
            return;
        }

        if (tvTutorAgree != null) {
            tvTutorAgree.setVisibility(show ? View.VISIBLE : View.GONE);
        }
        if (tvTutorDisagree != null) {
            tvTutorDisagree.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void showTutorHelpIcon(boolean show) {
        // Same admin rule and null check as the handle buttons.
        if (!isAdmin()) {
            return;
        }

        if (ivTutorHelp != null) {
            ivTutorHelp.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }


    @Override
    public boolean isSelfSingleTutorHelping() {
        // Uses the tutor model this window took part in; it is null when there is none, which
        // gives false.
        return isSelfSingleTutorHelping(lpStudyRoomTutorModel);
    }

    @Override
    public void publishLocalStream(boolean attachAudio, boolean attachVideo) {
        // A missing value counts as not hung up; when hung up, nothing is published at all.
        Boolean isHangUp = iRouter.getValueByKey(EventKey.StudyStatusHangUp, Boolean.class);
        if (isHangUp != null && isHangUp.equals(true)) {
            return;
        }

        LPConstants.StudyRoomMode roomMode = iRouter.getLiveRoom().getStudyRoomVM().getStudyRoomMode();
        // 自习模式下不推送音频
        super.publishLocalStream(roomMode == LPConstants.StudyRoomMode.SelfStudy ? false : attachAudio, attachVideo);
    }
}
