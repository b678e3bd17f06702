/*
 * Runs the group class activity against the room server that OnRoomServer provides, with a second
 * LiveRoom, other, entered from the test thread as teacher or student. Every user enters with the
 * PARTNER settings. tap waits out the tap guard, clicks and drains the main looper, and idleUntil
 * then waits for room signalling to reach the views. For mic and camera, a selected view means
 * off. stop releases the engine and quits both rooms.
 */
package com.baijiayun.groupclassui;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.baijiayun.groupclassui.global.GroupClassActivity;
import com.baijiayun.livecore.context.LPError;
import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.models.imodels.IMediaControlModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomMediaControlModel;
import com.baijiayun.livecore.viewmodels.LiveRooms;
import com.nj.baijiayun.ApiFixture;
import com.nj.baijiayun.OnRoomServer;

import org.jaltavia.sdk.BRTCEngine;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The bottom menu of a group class in room 5 (mute-all and the hands-up ban on), with a second
 * user of the room beside the app: the mic and camera, the student's raised hand and the teacher's
 * mute-all and ban.
 */
@RunWith(RobolectricTestRunner.class)
public class BottomMenuWindowTest extends OnRoomServer {
    static final String PARTNER = ",\"enable_operate_all_mic\":true,\"enable_forbid_raise_hand\":true,\"live_raise_hand_timeout\":30";
    GroupClassActivity activity;
    LiveRoom other;

    /** The engine is one per process: the next test gets a new one. */
    @After
    public void stop() throws Exception {
        BRTCEngine.releaseInstance();
        // activity is null when open never ran and other is null in single-user tests, so each
        // room is quit only if present.
        for (LiveRoom room : new LiveRoom[]{activity == null ? null : activity.getLiveRoom(), other}) {
            if (room != null) {
                room.quitRoom();
            }
        }
    }

    /**
     * Role 1 opens the app as the teacher and role 0 as the student.
     */
    GroupClassActivity open(String number, int role) throws Exception {
        return GroupClasses.open(roomServer, number, role, "", PARTNER);
    }

    void startClassWithOnStage(LiveRoom teacher, LiveRoom onStage) throws Exception {
        teacher.requestClassStart();
        // Waits on the activity's room, so the start has reached the app whoever asked for it.
        ApiFixture.idleUntil(() -> activity.getLiveRoom().isClassStarted());
        teacher.getOnlineUserVM().requestAddActiveUser(onStage.getCurrentUser());
        // Both the teacher's and the on-stage user's rooms must see that user as active before the
        // test goes on.
        ApiFixture.idleUntil(() -> teacher.getOnlineUserVM().isActiveUser(onStage.getCurrentUser())
                && onStage.getOnlineUserVM().isActiveUser(onStage.getCurrentUser()));
    }

    /** Taps the view once its one-second tap guard has passed. */
    void tap(int id) throws Exception {
        // 1100 ms is just past the one-second guard, so a tap right after another still counts.
        Thread.sleep(1100);
        activity.findViewById(id).performClick();
        // Runs the work the click posted to the main thread.
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void theMicAndCameraTurnOnAndOffOnStageInClass() throws Exception {
        activity = open("t1", 1);
        LiveRoom room = activity.getLiveRoom();
        View mic = activity.findViewById(R.id.window_bottom_mic);
        View camera = activity.findViewById(R.id.window_bottom_camera);
        assertTrue("off at first", mic.isSelected() && camera.isSelected());
        tap(R.id.window_bottom_mic);
        ApiFixture.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        // Before class the mic stays off and a toast says so.
        assertEquals("上课后才能打开麦克风", ShadowToast.getTextOfLatestToast());

        startClassWithOnStage(room, room);
        // Going on stage in class turns the camera on by itself; the mic stays off until tapped.
        ApiFixture.idleUntil(() -> !camera.isSelected());
        assertTrue("the camera comes on with the class", room.getRecorder().isVideoAttached());
        tap(R.id.window_bottom_mic);
        ApiFixture.idleUntil(() -> !mic.isSelected());
        assertTrue(room.getRecorder().isAudioAttached());
        tap(R.id.window_bottom_camera);
        ApiFixture.idleUntil(camera::isSelected);
        // Each tap toggles: the camera tap detaches video, and the next mic tap detaches audio.
        assertFalse(room.getRecorder().isVideoAttached());

        tap(R.id.window_bottom_mic);
        ApiFixture.idleUntil(mic::isSelected);
        assertFalse(room.getRecorder().isAudioAttached());
    }

    @Test
    public void aRaisedHandCountsDownUntilAnsweredAndIsRefusedOnceHandsAreBanned() throws Exception {
        other = LiveRooms.enter(roomServer, "t1", 1, "", PARTNER);
        activity = open("s1", 0);
        List<LPError> errors = new ArrayList<>();
        activity.getLiveRoom().setOnLiveRoomListener(errors::add);
        View hand = activity.findViewById(R.id.window_bottom_speak_apply);
        View ring = activity.findViewById(R.id.window_bottom_hand_countdown);

        // The tap goes to the wrapper, not to the hand view itself.
        tap(R.id.window_bottom_speak_wrapper);
        // The teacher's apply list gets the student's request and the countdown ring shows.
        ApiFixture.idleUntil(() -> other.getSpeakQueueVM().getApplyList().size() == 1 && ring.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, ring.getVisibility());
        assertEquals("s1", other.getSpeakQueueVM().getApplyList().get(0).getNumber());
        assertTrue(hand.isSelected());

        other.getSpeakQueueVM().agreeSpeakApply(activity.getLiveRoom().getCurrentUser().getUserId());
        // Agreeing hides the ring and unselects the hand but leaves it enabled.
        ApiFixture.idleUntil(() -> ring.getVisibility() == View.INVISIBLE);
        assertFalse(hand.isSelected());
        assertTrue(hand.isEnabled());

        other.requestForbidRaiseHand(true);
        // The ban disables the hand and shows a toast.
        ApiFixture.idleUntil(() -> !hand.isEnabled());
        assertEquals("老师已禁止举手", ShadowToast.getTextOfLatestToast());
        tap(R.id.window_bottom_speak_wrapper);
        // A raised hand while banned is refused with error -22 through the room listener, and the
        // ring stays hidden.
        assertEquals(-22, errors.get(errors.size() - 1).getCode());
        assertFalse(hand.isEnabled());
        assertEquals(View.INVISIBLE, ring.getVisibility());
    }

    @Test
    public void theStudentsMicTurnsOnWithAnAgreedHandAndFollowsTheTeachersOrders() throws Exception {
        other = LiveRooms.enter(roomServer, "t1", 1, "", PARTNER);
        activity = open("s1", 0);
        LiveRoom student = activity.getLiveRoom();
        startClassWithOnStage(other, student);
        View mic = activity.findViewById(R.id.window_bottom_mic);
        View camera = activity.findViewById(R.id.window_bottom_camera);
        tap(R.id.window_bottom_speak_wrapper);
        ApiFixture.idleUntil(() -> other.getSpeakQueueVM().getApplyList().size() == 1);

        other.getSpeakQueueVM().agreeSpeakApply(student.getCurrentUser().getUserId());
        ApiFixture.idleUntil(() -> !mic.isSelected());
        // Agreeing the hand of a student already on stage turns that student's mic on.
        assertTrue(student.getRecorder().isAudioAttached());

        // The room's order (a mute-all, a switch of the video menu) takes the mic and gives the camera.
        other.getSpeakQueueVM().controlRemoteSpeak(student.getCurrentUser().getUserId(), true, false);
        ApiFixture.idleUntil(() -> mic.isSelected() && !camera.isSelected());
        assertFalse(student.getRecorder().isAudioAttached());
        assertTrue(student.getRecorder().isVideoAttached());
    }

    @Test
    public void theTeacherMutesEveryStudentOnStageAndBansHands() throws Exception {
        activity = open("t1", 1);
        other = LiveRooms.enter(roomServer, "s1", 0, "", PARTNER);
        startClassWithOnStage(activity.getLiveRoom(), other);
        List<IMediaControlModel> orders = Collections.synchronizedList(new ArrayList<>());
        // Subscribed on the student's room, so orders are seen as the student receives them.
        other.getSpeakQueueVM().getObservableOfMediaControl().subscribe(orders::add);

        tap(R.id.window_bottom_menu_mute_all_student);
        ApiFixture.idleUntil(() -> !orders.isEmpty());
        // Mute-all reaches the student as a media control order with audio_on false.
        assertFalse(((LPResRoomMediaControlModel) orders.get(0)).audio_on);
        assertEquals("已全体静音", ShadowToast.getTextOfLatestToast());

        tap(R.id.window_bottom_menu_forbid_hands_up);
        ApiFixture.idleUntil(() -> "老师已禁止举手".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("老师已禁止举手", ShadowToast.getTextOfLatestToast());
        // The second tap lifts the ban, so the button toggles.
        tap(R.id.window_bottom_menu_forbid_hands_up);
        ApiFixture.idleUntil(() -> "老师已允许举手".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("老师已允许举手", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theTeacherRecordsInTheCloudOnceTheClassHasStartedAndIsAskedBeforeRecordingAgain() throws Exception {
        activity = open("t1", 1);
        LiveRooms.Console console = new LiveRooms.Console(roomServer);
        tap(R.id.window_bottom_menu_record);
        ApiFixture.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        // Before class starts, recording is refused with a toast.
        assertEquals("请先点击开始上课按钮", ShadowToast.getTextOfLatestToast());

        activity.getLiveRoom().requestClassStart();
        ApiFixture.idleUntil(() -> activity.getLiveRoom().isClassStarted());
        // heard here after the menu's own subscription has queued the status for the main thread
        List<Object> statuses = Collections.synchronizedList(new ArrayList<>());
        activity.getLiveRoom().getObservableOfCloudRecord().subscribe(statuses::add);
        tap(R.id.window_bottom_menu_record);
        // The first tap starts recording: the server's first cloud_record_update carries status 1.
        assertTrue(console.first("cloud_record_update").contains("\"status\":1"));
        ApiFixture.await(() -> !statuses.isEmpty());
        // Drains the main thread so the queued status has been handled before the toast is read.
        shadowOf(getMainLooper()).idle();
        assertEquals("the first recording status is told silently", "请先点击开始上课按钮", ShadowToast.getTextOfLatestToast());
        tap(R.id.window_bottom_menu_record);
        // A second tap stops recording.
        ApiFixture.idleUntil(() -> "已停止云端录制".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("已停止云端录制", ShadowToast.getTextOfLatestToast());

        tap(R.id.window_bottom_menu_record);
        // A third tap asks before recording again, and the positive button restarts it.
        android.app.AlertDialog restart = (android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(restart.isShowing());
        restart.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        ApiFixture.idleUntil(() -> "已开启云端录制".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("已开启云端录制", ShadowToast.getTextOfLatestToast());
        // Closes the console's socket with 1000, the WebSocket normal-closure code, so it does not
        // outlive the test.
        console.socket.close(1000, null);
    }
}
