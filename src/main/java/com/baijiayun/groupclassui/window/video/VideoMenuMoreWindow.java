/*
 * Builds and shows a pop-up "more" menu for one video window, placed just left of the point
 * recorded in a VideoMenuControlModel. The constructor decides which menu rows are visible. That
 * depends on whether the video belongs to the current user, the current user's role, whether class
 * has started and the study room mode. It then binds each row to a click handler that either calls
 * the live room's view models or posts to an iRouter event subject, and almost every handler ends
 * with hideMenu. Granting drawing auth gives the student a paint colour through allocateColor,
 * which shares a colour-to-user map with the live room and a second map cached under
 * EventKey.CachePaintColorMap. repositionMenu reads the model through a weak reference that
 * onDestroy clears, so it may only run while the menu is alive.
 */
package com.baijiayun.groupclassui.window.video;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baijiayun.groupclassui.R;
import com.baijiayun.groupclassui.global.EventCode;
import com.baijiayun.groupclassui.global.EventKey;
import com.baijiayun.groupclassui.model.VideoMenuControlModel;
import com.baijiayun.groupclassui.util.FECompatUtil;
import com.baijiayun.groupclassui.window.BaseWindow;
import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.liveuibase.utils.DisplayUtils;
import com.baijiayun.liveuibase.utils.ThemeDataUtil;
import com.baijiayun.liveuibase.utils.drawable.DrawableBuilder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class VideoMenuMoreWindow extends BaseWindow {
    private final String TAG = VideoMenuMoreWindow.class.getCanonicalName();
    /**
     * Default menu width in dp, overwritten by the constructor argument; it sets both the menu
     * width and how far left of the anchor point the menu is shifted.
     */
    int menuWidthDp = 80;
    /**
     * Extra gap in dp between the menu's right edge and the anchor x; at 0 the right edge sits
     * exactly on the anchor.
     */
    int rightMarginDp = 0;
    /**
     * Held only so repositionMenu can reach the model later; onDestroy clears and nulls it.
     */
    private WeakReference<VideoMenuControlModel> weakReference;

    public VideoMenuMoreWindow(Context context, int menuWidthDp, VideoMenuControlModel dataModel) {
        super(context);
        this.menuWidthDp = menuWidthDp;
        weakReference = new WeakReference<>(dataModel);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(DisplayUtils.dip2px(context, menuWidthDp), ViewGroup.LayoutParams.WRAP_CONTENT);
        // Puts the menu to the left of the tap point, e.g. currX 500 px, width 80 dp at density 2
        // gives 160 px, so leftMargin = 500 - 160 - 0 = 340 and the right edge lands at x 500.
        layoutParams.leftMargin = dataModel.getCurrX() - DisplayUtils.dip2px(context, menuWidthDp) - DisplayUtils.dip2px(context, rightMarginDp);
        layoutParams.topMargin = dataModel.getCurrY();
        view.setLayoutParams(layoutParams);
        VideoWindow videoWindow = dataModel.getVideoWindow();
        // Captured once; the click handlers compare it with the current user's id to choose
        // between a local action and a remote-control request.
        String userId = videoWindow.getUserId();

        $.id(R.id.window_video_menu_more_bg_container)
                .view()
                .setBackground(new DrawableBuilder()
                        .solidColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(context, R.attr.base_theme_brand_container_color))
                        .cornerRadius(context.getResources().getDimensionPixelSize(R.dimen.base_common_bg_radius))
                        .build());
        // Branch for the viewer's own video; the else branch handles someone else's video.
        if (userId.equals(iRouter.getLiveRoom().getCurrentUser().getUserId())) {
            // The phone-camera scanner row depends only on this permission, so it can appear even
            // before class starts.
            if (iRouter.getLiveRoom().getSpeakQueueVM().enableAttachPhoneCamera()) {
                $.id(R.id.window_video_menu_more_scanner_camera).visible();
            }
            // Camera, mic, seat-down and settings rows for one's own video need a started class
            // and a user that is not replaced.
            if (iRouter.getLiveRoom().isClassStarted()
                    && !iRouter.getLiveRoom().getSpeakQueueVM().isReplacedUser()) {
                $.id(R.id.window_video_menu_more_switch_camera).visible();
                $.id(R.id.window_video_menu_more_close_camera).visible();

                // Seat-down is offered only in a gallery layout.
                if (iRouter.getLiveRoom().getStudyRoomVM().getStudyRoomMode().isGalleryLayout()) {
                    $.id(R.id.window_video_menu_more_seat_down).visible();
                } else {
                    $.id(R.id.window_video_menu_more_seat_down).gone();
                }

                // The own-mic row is shown only in Discuss mode.
                if (iRouter.getLiveRoom().getStudyRoomVM().getStudyRoomMode() == LPConstants.StudyRoomMode.Discuss) {
                    $.id(R.id.window_video_menu_more_close_mic).visible();
                } else {
                    $.id(R.id.window_video_menu_more_close_mic).gone();
                }
                $.id(R.id.window_video_menu_more).visible();
            }
            // Students lose the mirror toggles on their own video; the partner-config check
            // further down can also hide them.
            if (!iRouter.getLiveRoom().isTeacherOrAssistant()) {
                $.id(R.id.window_video_menu_more_toggle_horizontal_mirror_mode).gone();
                $.id(R.id.window_video_menu_more_toggle_vertical_mirror_mode).gone();
            }

        } else {
            // False when the room is in BOARD layout with other students' video disabled, or when
            // the study room is in SelfStudy mode.
            boolean canSeeStudentVideo = !(iRouter.getLiveRoom().getRoomLayoutSwitchSubscribe() == LPConstants.RoomLayoutMode.BOARD
                    && iRouter.getLiveRoom().getDisableOtherStudentVideoData().isDisable())
                    && iRouter.getLiveRoom().getStudyRoomVM().getStudyRoomMode() != LPConstants.StudyRoomMode.SelfStudy;

            // The only-audio row needs the viewer to be allowed to see the video and the window to
            // be showing the main camera, not another media source.
            boolean hasOpenVideo = videoWindow.getMediaSourceType() == LPConstants.MediaSourceType.MainCamera;
            $.id(R.id.window_video_menu_more_only_audio).visibility(!canSeeStudentVideo || !hasOpenVideo ? View.GONE : View.VISIBLE);
            // In the one-on-one template, a non-student viewer gets assist-camera and screen-share
            // rows for a student whose end type is neither Android nor iOS.
            if (iRouter.getLiveRoom().getSmallClassTemplateType() == LPConstants.SmallClassTemplateType.ONEONONE &&
                    videoWindow.getUserModel().getType() == LPConstants.LPUserType.Student &&
                    iRouter.getLiveRoom().getCurrentUser().getType() != LPConstants.LPUserType.Student
                    && videoWindow.getUserModel().getEndType() != LPConstants.LPEndType.Android
                    &&videoWindow.getUserModel().getEndType() != LPConstants.LPEndType.iOS) {
                $.id(R.id.window_video_menu_more_assist_camera).visible();
                $.id(R.id.window_video_menu_more_screen_share).visible();
            }
            // The rows shown for another user's video depend on the viewer's own role.
            switch (iRouter.getLiveRoom().getCurrentUser().getType()) {
                case Teacher:
                    // A teacher gets auth, seat-down and kick-out rows for any non-assistant once
                    // class has started.
                    if (videoWindow.getUserModel().getType() != LPConstants.LPUserType.Assistant&&iRouter.getLiveRoom().isClassStarted()){
                        $.id(R.id.window_video_menu_more_draw_auth).visible();
                        $.id(R.id.window_video_menu_more_ppt_auth).visible();
                        $.id(R.id.window_video_menu_more_seat_down).visible();
                        $.id(R.id.window_video_menu_more_kickout).visible();
                    }
                    // Moving to or from the blackboard is offered in BOARD layout or in any
                    // non-gallery mode.
                    if (iRouter.getLiveRoom().getRoomLayoutSwitchSubscribe() == LPConstants.RoomLayoutMode.BOARD
                            || !iRouter.getLiveRoom().getStudyRoomVM().getStudyRoomMode().isGalleryLayout()) {
                        $.id(R.id.window_video_menu_more_move).visible();
                    }
                    // A teacher can toggle another user's camera and mic once class has started,
                    // whatever that user's role.
                    if (iRouter.getLiveRoom().isClassStarted()) {
                        $.id(R.id.window_video_menu_more_close_camera).visible();
                        $.id(R.id.window_video_menu_more_close_mic).visible();
                    }
                    break;
                // An assistant's rows depend on the target's role: students, other assistants or
                // the teacher.
                case Assistant:
                    if (videoWindow.getUserModel().getType() == LPConstants.LPUserType.Student) {
                        if (iRouter.getLiveRoom().isClassStarted()){
                            // In gallery layout draw and PPT auth are hidden, and the mic row is
                            // also hidden in SelfStudy mode.
                            if (!iRouter.getLiveRoom().getStudyRoomVM().getStudyRoomMode().isGalleryLayout()) {
                                $.id(R.id.window_video_menu_more_draw_auth).visible();
                                $.id(R.id.window_video_menu_more_ppt_auth).visible();
                                $.id(R.id.window_video_menu_more_close_camera).visible();
                                $.id(R.id.window_video_menu_more_close_mic).visible();
                                $.id(R.id.window_video_menu_more_seat_down).visible();
                                $.id(R.id.window_video_menu_more_kickout).visible();
                            } else {
                                $.id(R.id.window_video_menu_more_draw_auth).gone();
                                $.id(R.id.window_video_menu_more_ppt_auth).gone();
                                if (iRouter.getLiveRoom().getStudyRoomVM().getStudyRoomMode() == LPConstants.StudyRoomMode.SelfStudy) {
                                    $.id(R.id.window_video_menu_more_close_mic).gone();
                                } else {
                                    $.id(R.id.window_video_menu_more_close_mic).visible();
                                }
                                $.id(R.id.window_video_menu_more_close_camera).visible();
                                $.id(R.id.window_video_menu_more_seat_down).visible();
                                $.id(R.id.window_video_menu_more_kickout).visible();
                            }
                        }
                    } else {
                        // An assistant may close another assistant's camera or seat them down, and
                        // never mirrors the teacher's video.
                        if (videoWindow.getUserModel().getType() == LPConstants.LPUserType.Assistant) {
                            $.id(R.id.window_video_menu_more_close_camera).visible();
                            $.id(R.id.window_video_menu_more_seat_down).visible();
                        } else if (videoWindow.getUserModel().getType() == LPConstants.LPUserType.Teacher) {
                            $.id(R.id.window_video_menu_more_toggle_horizontal_mirror_mode).gone();
                            $.id(R.id.window_video_menu_more_toggle_vertical_mirror_mode).gone();
                        }
                    }
                    break;
                // Any other viewer role gets no mirror toggles on someone else's video.
                default:
                    $.id(R.id.window_video_menu_more_toggle_horizontal_mirror_mode).gone();
                    $.id(R.id.window_video_menu_more_toggle_vertical_mirror_mode).gone();
                    break;
            }
        }

        // Runs after the role logic, so a disabled partner setting hides both mirror toggles in
        // every case.
        if (!iRouter.getLiveRoom().getPartnerConfig().enableSwitchMirrorMode) {
            $.id(R.id.window_video_menu_more_toggle_horizontal_mirror_mode).gone();
            $.id(R.id.window_video_menu_more_toggle_vertical_mirror_mode).gone();
        }

        // Any non-empty tutor study status hides seat-down, overriding every earlier visibility
        // choice.
        String studyStatus = iRouter.getSubjectValueByKey(EventKey.StudyStatusTutor, String.class, "");
        if (!TextUtils.isEmpty(studyStatus)) {
            $.id(R.id.window_video_menu_more_seat_down).gone();
        }

        // Labels are chosen once from state at construction and never refreshed; the menu is
        // rebuilt rather than updated when state changes.
        $.id(R.id.window_video_menu_more_scanner_camera)
                .text(getString(iRouter.getLiveRoom().getSpeakQueueVM().isReplacedUser() ? R.string.base_live_scanner_camera_end : R.string.base_live_scanner_camera_start))
                .clicked(v -> {
                    // Emits true when no user is yet attached as a camera user, false when one is.
                    iRouter.getSubjectByKey(EventKey.ShowQrCode).onNext(!iRouter.getLiveRoom().getSpeakQueueVM().hasAsCameraUser());
                    hideMenu(dataModel);
                })
                .id(R.id.window_video_menu_more_switch_camera)
                .clicked(v -> {
                    iRouter.getLiveRoom().getRecorder().switchCamera();
                    hideMenu(dataModel);
                })
                .id(R.id.window_video_menu_more_close_camera)
                .text(videoWindow.isVideoOn() ? R.string.bjysc_video_menu_more_close_camera : R.string.bjysc_video_menu_more_open_camera)
                .clicked(v -> {
                    // Own video goes through the AttachVideo event; a remote user gets a
                    // speak-control request that flips video and keeps audio as it is.
                    if (userId.equals(iRouter.getLiveRoom().getCurrentUser().getUserId())) {
                        iRouter.getPublishSubjectByKey(EventCode.AttachVideo).onNext(!videoWindow.isVideoOn());
                    } else {
                        iRouter.getLiveRoom().getSpeakQueueVM().controlRemoteSpeak(userId, !videoWindow.isVideoOn(), videoWindow.isAudioOn());
                    }
                    hideMenu(dataModel);
                })
                .id(R.id.window_video_menu_more_close_mic)
                .text(videoWindow.isAudioOn() ? R.string.bjysc_video_menu_more_close_mic : R.string.bjysc_video_menu_more_open_mic)
                .clicked(v -> {
                    // Mirror of the camera handler: own audio via AttachAudio, remote via
                    // controlRemoteSpeak with video unchanged and audio flipped.
                    if (userId.equals(iRouter.getLiveRoom().getCurrentUser().getUserId())) {
                        iRouter.getPublishSubjectByKey(EventCode.AttachAudio).onNext(!videoWindow.isAudioOn());
                    } else {
                        iRouter.getLiveRoom().getSpeakQueueVM().controlRemoteSpeak(userId, videoWindow.isVideoOn(), !videoWindow.isAudioOn());
                    }
                    hideMenu(dataModel);
                })
                .id(R.id.window_video_menu_more_ppt_auth)
                .text(videoWindow.isPPTAuthOn() ? R.string.bjysc_video_menu_more_ppt_auth_back : R.string.bjysc_video_menu_more_ppt_auth)
                .clicked(v -> {
                    // A null return is treated as the request going through, and only then is the
                    // local PPT flag flipped.
                    if (iRouter.getLiveRoom().getDocListVM().requestStudentPPTAuthChange(!videoWindow.isPPTAuthOn(), videoWindow.getUserModel().getNumber()) == null) {
                        videoWindow.setPPTAuthOn(!videoWindow.isPPTAuthOn());
                    }
                    hideMenu(dataModel);
                })
                .id(R.id.window_video_menu_more_screen_share)
                .text(videoWindow.isScreenShareOn() ? R.string.bjysc_video_menu_more_srceen_share_back : R.string.bjysc_video_menu_more_srceen_share)
                .clicked(v -> {
                    iRouter.getLiveRoom().getDocListVM().requestStudentScreenShareChange(!videoWindow.isScreenShareOn(), videoWindow.getUserModel());
                    hideMenu(dataModel);
                })
                .id(R.id.window_video_menu_more_assist_camera)
                .text(videoWindow.isAssistCameraOn() ? R.string.bjysc_video_menu_more_assist_camera_back : R.string.bjysc_video_menu_more_assist_camera)
                .clicked(v -> {
                    iRouter.getLiveRoom().getDocListVM().requestStudentExtCameraChange(!videoWindow.isAssistCameraOn(), videoWindow.getUserModel());
                    hideMenu(dataModel);
                    // Checks the window's flag after sending the request; when it still reads on,
                    // it closes the window whose media id is built from this user's id with index
                    // 1 and converted through getIOSMediaIdFromMediaId.
                    if (videoWindow.isAssistCameraOn()){
                        iRouter.getSubjectByKey(EventKey.CloseVideoWindow).onNext(FECompatUtil.getIOSMediaIdFromMediaId(FECompatUtil.getMediaId(videoWindow.getUserId(),1)));
                    }
                })
                .id(R.id.window_video_menu_more_only_audio)
                .text(videoWindow.isRemoteVideoClose() ? R.string.bjysc_video_menu_more_open_video : R.string.bjysc_video_menu_more_only_audio)
                .clicked(v -> {
                    // Clicks on a destroyed window do nothing, and the menu stays up.
                    if (videoWindow.isDestroyed()) return;
                    // Sets status 2 when the remote video is currently reported closed and 3
                    // otherwise; muteRemoteVideo then gets isRemoteVideoClose as read after that
                    // update.
                    videoWindow.setRemoteVideoStatus(videoWindow.isRemoteVideoClose() ? 2 : 3);
                    videoWindow.muteRemoteVideo(videoWindow.isRemoteVideoClose());
                    hideMenu(dataModel);
                })
                .id(R.id.window_video_menu_more_draw_auth)
                .text(videoWindow.isDrawAuthOn() ? R.string.bjysc_video_menu_more_auth_draw_back : R.string.bjysc_video_menu_more_draw_auth)
                .clicked(v -> {
                    // The menu is hidden before the request, so an early return still closes it.
                    hideMenu(dataModel);
                    // A non-null result aborts, leaving both colour maps and the draw flag
                    // untouched.
                    if (iRouter.getLiveRoom().getSpeakQueueVM().requestStudentDrawingAuthChange(!videoWindow.isDrawAuthOn(), videoWindow.getUserModel().getNumber()) != null) {
                        return;
                    }
                    // Both maps are keyed by colour with the user number as value; a null map
                    // becomes an empty one so the loops below can run.
                    Map<String, String> bufferMap = iRouter.getLiveRoom().getAuthPaintColor();
                    Map<String, String> colorMap = iRouter.getMapValueByKey(EventKey.CachePaintColorMap, String.class, String.class);
                    if (bufferMap == null) {
                        bufferMap = new HashMap<>();
                    }
                    if (colorMap == null) {
                        colorMap = new HashMap<>();
                    }
                    // Revoking: every colour held by this user is copied into the cache map, which
                    // is stored again, while the room map is not sent here.
                    if (videoWindow.isDrawAuthOn()) {
                        for (String key : bufferMap.keySet()) {
                            if (bufferMap.get(key).equals(videoWindow.getUserModel().getNumber())) {
                                colorMap.put(key, videoWindow.getUserModel().getNumber());
                                iRouter.setObjectByKey(EventKey.CachePaintColorMap, colorMap);
                            }
                        }
                    } else {
                        // Granting: a colour is allocated only if the user holds none, then the
                        // whole room map is sent back to the live room.
                        String[] colors = context.getResources().getStringArray(R.array.toolbar_paint_color);
                        if (!bufferMap.containsValue(videoWindow.getUserModel().getNumber())) {
                            bufferMap.put(allocateColor(new ArrayList<>(Arrays.asList(colors)), colorMap), videoWindow.getUserModel().getNumber());
                        }
                        iRouter.getLiveRoom().requestAuthPaintColor(bufferMap);
                    }
                    // The local draw flag flips only after a request that returned null.
                    videoWindow.setDrawAuthOn(!videoWindow.isDrawAuthOn());
                })
                .id(R.id.window_video_menu_more_move)
                .text(videoWindow.isJoinBlackboard() ? R.string.bjysc_video_menu_more_move_to_seat : R.string.bjysc_video_menu_more_move_to_blackboard)
                .clicked(v -> {
                    // Non-teachers and non-assistants cannot move windows, even if the row is
                    // visible.
                    if (!iRouter.getLiveRoom().isTeacherOrAssistant()) return;
                    // A window already on the blackboard is closed by media id; otherwise the
                    // window itself is sent to the blackboard.
                    if (videoWindow.isJoinBlackboard()) {
                        iRouter.getSubjectByKey(EventKey.CloseVideoWindow).onNext(videoWindow.getMediaId());
                    } else {
                        iRouter.getSubjectByKey(EventKey.VideoWindowToBlackboard).onNext(videoWindow);
                    }
                    hideMenu(dataModel);
                })
                .id(R.id.window_video_menu_more_seat_down)
                .clicked(v -> {
                    iRouter.getLiveRoom().getOnlineUserVM().requestRemoveActiveUser(videoWindow.getUserModel());
                    hideMenu(dataModel);
                })
                .id(R.id.window_video_menu_more_kickout)
                .clicked(v -> {
                    // Kick-out only asks for confirmation and leaves the menu open.
                    iRouter.getSubjectByKey(EventKey.KickOutConfirm).onNext(videoWindow.getUserModel());
                })
                .id(R.id.window_video_menu_more)
                .clicked(v -> {
                    iRouter.getSubjectByKey(EventKey.SettingWindow).onNext(true);
                    hideMenu(dataModel);
                })
                .id(R.id.window_video_menu_more_toggle_horizontal_mirror_mode)
                .clicked(v -> {
                    // Membership in each set is read as that mirror mode being currently on; this
                    // toggle inverts the horizontal flag and passes the vertical flag through
                    // unchanged.
                    boolean isCancelHorizontalMirrorMode = iRouter.getLiveRoom().getSpeakQueueVM().getHorizontalMirrorModeSet().contains(videoWindow.getUserModel().getNumber());
                    boolean isCancelVerticalMirrorMode = iRouter.getLiveRoom().getSpeakQueueVM().getVerticalMirrorModeSet().contains(videoWindow.getUserModel().getNumber());
                    iRouter.getLiveRoom().requestMirrorMode(videoWindow.getUserModel().getNumber(), videoWindow.getUserId(),!isCancelHorizontalMirrorMode, isCancelVerticalMirrorMode);
                    hideMenu(dataModel);
                })
                .id(R.id.window_video_menu_more_toggle_vertical_mirror_mode)
                .clicked(v -> {
                    boolean isCancelHorizontalMirrorMode = iRouter.getLiveRoom().getSpeakQueueVM().getHorizontalMirrorModeSet().contains(videoWindow.getUserModel().getNumber());
                    boolean isCancelVerticalMirrorMode = iRouter.getLiveRoom().getSpeakQueueVM().getVerticalMirrorModeSet().contains(videoWindow.getUserModel().getNumber());
                    // Same as the horizontal toggle but inverts the vertical flag and keeps the
                    // horizontal one.
                    iRouter.getLiveRoom().requestMirrorMode(videoWindow.getUserModel().getNumber(), videoWindow.getUserId(), isCancelHorizontalMirrorMode, !isCancelVerticalMirrorMode);
                    hideMenu(dataModel);
                });
    }

    // Picks a paint color not yet assigned or cached; when all are taken, reuses a cached one.
    private String allocateColor(List<String> bufferList, Map<String, String> cacheMap) {
        Random random = new Random();
        // Rereads the room's map instead of using the caller's map, so both lists come from the
        // live room.
        Map<String, String> liveBufferMap = iRouter.getLiveRoom().getAuthPaintColor();
        String color;
        // With no colour assigned in the room, any palette colour may be picked, and the cache is
        // ignored.
        if (liveBufferMap == null || liveBufferMap.size() == 0) {
            color = bufferList.get(random.nextInt(bufferList.size()));
        } else {
            // Removes colours in use and colours cached; List.remove(Object) drops only the first
            // match, so a palette listing a colour twice keeps one copy.
            for (String key : liveBufferMap.keySet()) {
                bufferList.remove(key);
            }
            for (String key : cacheMap.keySet()) {
                bufferList.remove(key);
            }
            // Example: a palette of 6 with 4 colours assigned and 2 cached leaves 0 free, so one
            // colour is reused.
            if (bufferList.size() == 0) {
                // This reuse path draws from the cache's keys, or from the assigned colours when
                // the cache is empty.
                List<String> sourceBufferList = new ArrayList<>(cacheMap.isEmpty() ? liveBufferMap.keySet() : cacheMap.keySet());
                color = sourceBufferList.get(random.nextInt(sourceBufferList.size()));
                // The reused colour leaves the cache and the cache is stored, so the same cached
                // colour is not handed out twice.
                cacheMap.remove(color);
                iRouter.setObjectByKey(EventKey.CachePaintColorMap, cacheMap);
            } else {
                color = bufferList.get(random.nextInt(bufferList.size()));
            }
        }
        return color;
    }

    /**
     * Closes the menu: clears the video window's menu flag first, then signals the hide.
     */
    private void hideMenu(VideoMenuControlModel dataModel) {
        dataModel.getVideoWindow().setMenuState(false);
        // An empty control model serves as the signal to hide the menu.
        iRouter.getSubjectByKey(EventKey.ShowVideoMenu).onNext(new VideoMenuControlModel());
    }

    @Override
    protected View onCreateView(Context context) {
        setNeedShowShadow(true);
        // Inflated without a parent; the layout params are set by the constructor and by
        // repositionMenu.
        return LayoutInflater.from(context).inflate(R.layout.window_video_menu_more, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After this repositionMenu can no longer be used, since weakReference is null.
        weakReference.clear();
        weakReference = null;
    }

    public void repositionMenu() {
        VideoWindow videoWindow = weakReference.get().getVideoWindow();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(DisplayUtils.dip2px(getView().getContext(), menuWidthDp), ViewGroup.LayoutParams.WRAP_CONTENT);
        // Same placement formula as the constructor, but the anchor comes from the video window's
        // current menu position (x at index 0, y at index 1).
        layoutParams.leftMargin = videoWindow.getMenuPosition()[0] - DisplayUtils.dip2px(getView().getContext(), menuWidthDp) - DisplayUtils.dip2px(getView().getContext(), rightMarginDp);
        layoutParams.topMargin = videoWindow.getMenuPosition()[1];
        view.setLayoutParams(layoutParams);
    }
}
