/*
 * Opens the study room of a group class, as a student or as a teacher, and drives its bottom-menu
 * dialogs while a LiveRooms.Console on the same room server sends room messages in and records
 * what the app sends out. Each test waits with ApiFixture.idleUntil for an EventKey subject or for
 * a fragment found by its tag, because the messages arrive asynchronously. Every test gets a new
 * console from start, which stop closes. stop also resets RxJavaPlugins, undoing the test clock
 * that the countdown test installs.
 */
package com.baijiayun.groupclassui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.baijiayun.groupclassui.dialog.StudyRankDialog;
import com.baijiayun.groupclassui.dialog.TimerNoteDialog;
import com.baijiayun.groupclassui.global.EventKey;
import com.baijiayun.groupclassui.global.GroupClassActivity;
import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.viewmodels.LiveRooms;
import com.nj.baijiayun.ApiFixture;
import com.nj.baijiayun.OnRoomServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import roomserver.RoomServer;

/**
 * A student in the study room of room 5 (outside tutoring on): the rank dialog and the tutoring
 * invitation's countdown note, both from the bottom menu, with the room's messages sent from a
 * console beside the app.
 */
@RunWith(RobolectricTestRunner.class)
public class StudyRoomWindowsTest extends OnRoomServer {
    LiveRooms.Console console;

    @Before
    public void start() throws Exception {
        // The console is bound to the same room server the activity enters, so messages sent on
        // its socket reach the app as room messages.
        console = new LiveRooms.Console(roomServer);
    }

    @After
    public void stop() throws Exception {
        // Without this reset, the TestScheduler installed as the computation scheduler would carry
        // over into the next test, and its timers would never fire.
        RxJavaPlugins.reset();
        // 1000 is the WebSocket normal-closure code, sent with no reason text.
        console.socket.close(1000, null);
    }

    /** Opens the study room (outside tutoring on) as the user of the role. */
    static GroupClassActivity openStudyRoom(RoomServer roomServer, String number, int role) throws Exception {
        // The room members make it a default-template study room with a coach assistant, and the
        // partner member turns on outside tutoring; the tutoring invitation depends on both.
        return GroupClasses.open(roomServer, number, role, ",\"class_sub_type\":1,\"template_type\":\"default\",\"have_coach_assistant\":true",
                ",\"self_study_teach_outside\":true");
    }

    static Fragment fragment(GroupClassActivity activity, String tag) {
        // The result is null until the dialog's transaction is committed, which is why callers
        // poll it.
        return activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void theRankDialogListsTheRankAndFollowsItsUpdates() throws Exception {
        GroupClassActivity activity = openStudyRoom(roomServer, "s1", 0);
        // Durations are in seconds: 3725 is 1 h 2 min 5 s, shown as 01:02:05. The first user is
        // active (is_active) and the second is away (is_leave).
        console.socket.send("{\"message_type\":\"study_time_rank_req\",\"list\":["
                + "{\"user_number\":\"s2\",\"user_name\":\"Li\",\"rank\":1,\"duration\":3725,\"is_active\":1},"
                + "{\"user_number\":\"s1\",\"user_name\":\"Wang\",\"rank\":4,\"duration\":65,\"is_leave\":1}]}");
        // Waiting for StudyRankList first means the dialog opens with the list already in the
        // subject.
        ApiFixture.idleUntil(() -> activity.getSubjectByKey(EventKey.StudyRankList).getValue() != null);

        activity.findViewById(R.id.window_bottom_menu_study_rank).performClick();
        ApiFixture.idleUntil(() -> fragment(activity, "StudyRankDialog") != null);
        View dialog = fragment(activity, "StudyRankDialog").requireView();
        ListView list = dialog.findViewById(R.id.listView);
        assertEquals(2, list.getAdapter().getCount());
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("Li", ((TextView) first.findViewById(R.id.tvStudyUserName)).getText().toString());
        assertEquals("01:02:05", ((TextView) first.findViewById(R.id.tvStudyDuration)).getText().toString());
        assertEquals("在座位", ((TextView) first.findViewById(R.id.tvStudyStatus)).getText().toString());
        // Rank 1 leaves the rank text empty, while rank 4 shows its number.
        assertEquals("", ((TextView) first.findViewById(R.id.tvRank)).getText().toString());
        View second = list.getAdapter().getView(1, null, list);
        assertEquals("4", ((TextView) second.findViewById(R.id.tvRank)).getText().toString());
        assertEquals("暂离", ((TextView) second.findViewById(R.id.tvStudyStatus)).getText().toString());
        // An away user's status label is disabled as well as relabelled.
        assertFalse(second.findViewById(R.id.tvStudyStatus).isEnabled());

        // A later list replaces the shown one rather than merging with it: the count goes from 2
        // to 1. is_tutor gives the tutoring status.
        console.socket.send("{\"message_type\":\"study_time_rank_req\",\"list\":["
                + "{\"user_number\":\"s1\",\"user_name\":\"Wang\",\"rank\":1,\"duration\":70,\"is_active\":1,\"is_tutor\":1}]}");
        ApiFixture.idleUntil(() -> list.getAdapter().getCount() == 1);
        View only = list.getAdapter().getView(0, null, list);
        assertEquals("Wang", ((TextView) only.findViewById(R.id.tvStudyUserName)).getText().toString());
        assertEquals("辅导中", ((TextView) only.findViewById(R.id.tvStudyStatus)).getText().toString());
    }

    @Test
    public void aRankDialogOpenedEmptyShowsTheListThatComesLater() throws Exception {
        GroupClassActivity activity = openStudyRoom(roomServer, "s1", 0);
        activity.findViewById(R.id.window_bottom_menu_study_rank).performClick();
        ApiFixture.idleUntil(() -> fragment(activity, "StudyRankDialog") != null);
        View dialog = fragment(activity, "StudyRankDialog").requireView();
        // With no rank list received yet, the dialog shows its empty layout.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.layoutEmpty).getVisibility());

        // A minimal entry with only a name and a rank is enough to fill a row.
        console.socket.send("{\"message_type\":\"study_time_rank_req\",\"list\":[{\"user_name\":\"Li\",\"rank\":1}]}");
        ListView list = dialog.findViewById(R.id.listView);
        // The adapter can still be null before the first list arrives, so it is null-checked
        // inside the wait.
        ApiFixture.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        assertEquals(View.GONE, dialog.findViewById(R.id.layoutEmpty).getVisibility());
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void aTutoringInvitationCountsDownFiveSecondsThenEntersTheTutoringRoom() throws Exception {
        TestScheduler clock = new TestScheduler();
        // The handler must be installed before the room opens, so that the note's countdown is
        // built on the test clock and only moves when the clock is advanced.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        GroupClassActivity activity = openStudyRoom(roomServer, "s1", 0);
        // answer_type 2 with a student_code brings up the timer note tagged enter1v1.
        console.socket.send("{\"message_type\":\"tutor_answer_req\",\"answer_type\":2,\"student_code\":\"c9\"}");
        // The wait covers the view as well as the fragment, because requireView throws until the
        // fragment has created its view.
        ApiFixture.idleUntil(() -> fragment(activity, "enter1v1") != null && fragment(activity, "enter1v1").getView() != null);
        TimerNoteDialog note = (TimerNoteDialog) fragment(activity, "enter1v1");
        TextView positive = note.requireView().findViewById(R.id.tvPositive);
        assertEquals("进入(5s)", positive.getText().toString());

        // Each advanced second lowers the label by one: after seconds 1 to 4 it reads 4s, 3s, 2s
        // and 1s.
        for (int second = 1; second <= 4; second++) {
            clock.advanceTimeBy(1, TimeUnit.SECONDS);
            shadowOf(getMainLooper()).idle();
            assertEquals("进入(" + (5 - second) + "s)", positive.getText().toString());
        }
        // Until the countdown reaches zero, nothing has been posted to StudyReEnterRoom.
        assertNull(activity.getSubjectByKey(EventKey.StudyReEnterRoom).getValue());
        // The fifth second closes the note and publishes the invitation's student_code ("c9") to
        // StudyReEnterRoom.
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        ApiFixture.idleUntil(() -> fragment(activity, "enter1v1") == null);
        assertNull(fragment(activity, "enter1v1"));
        assertEquals("c9", activity.getSubjectByKey(EventKey.StudyReEnterRoom).getValue());
    }

    @Test
    public void aStudentHangsUpUntilEndingItInTheHangUpDialog() throws Exception {
        GroupClassActivity activity = openStudyRoom(roomServer, "s1", 0);
        activity.findViewById(R.id.window_bottom_menu_study_hang).performClick();
        ApiFixture.idleUntil(() -> fragment(activity, "StudyHangDialog") != null && fragment(activity, "StudyHangDialog").getView() != null);
        // Opening the hang-up dialog is what sends study_hang_up with hang_up true to the room.
        assertTrue(console.first("study_hang_up").contains("\"hang_up\":true"));

        fragment(activity, "StudyHangDialog").requireView().findViewById(R.id.tvEndHang).performClick();
        ApiFixture.idleUntil(() -> fragment(activity, "StudyHangDialog") == null);
        assertNull(fragment(activity, "StudyHangDialog"));
        // Ending the hang-up must send hang_up false exactly once; the count is read again after
        // the wait so that a second message would fail the assertion.
        ApiFixture.await(() -> console.heard.stream().filter(m -> m.contains("\"hang_up\":false")).count() == 1);
        assertEquals(1, console.heard.stream().filter(m -> m.contains("\"hang_up\":false")).count());
    }

    @Test
    public void theTeachersModePickerSwitchesTheStudyRoomsMode() throws Exception {
        // The teacher enters a study room with discussion enabled and room-layout switching
        // allowed, but without the tutoring members.
        GroupClassActivity activity = GroupClasses.open(roomServer, "t1", 1, ",\"class_sub_type\":1,\"template_type\":\"default\","
                + "\"enable_self_study_discuss\":1", ",\"enable_switch_room_layout\":true");
        activity.findViewById(R.id.window_bottom_menu_gallery).performClick();
        shadowOf(getMainLooper()).idle();
        // The mode picker is a PopupWindow rather than a view of the activity, so it is reached
        // through the shadow application's latest popup.
        View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("no tutoring in this room", View.GONE, picker.findViewById(R.id.tv_mode_tutor).getVisibility());

        picker.findViewById(R.id.tv_mode_discuss).performClick();
        // Picking a mode goes through the room before the StudyRoomSwitch subject is set, so the
        // test waits for the subject.
        ApiFixture.idleUntil(() -> activity.getSubjectByKey(EventKey.StudyRoomSwitch).getValue() != null);
        assertEquals(LPConstants.StudyRoomMode.Discuss, activity.getLiveRoom().getStudyRoomVM().getStudyRoomMode());
        assertEquals(LPConstants.StudyRoomMode.Discuss, activity.getSubjectByKey(EventKey.StudyRoomSwitch).getValue());
        assertTrue("the room hears it", console.first("study_room_switch").contains("\"mode\":\"Discuss\""));
    }
}
