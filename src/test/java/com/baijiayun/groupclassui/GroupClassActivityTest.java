/*
 * Checks that a student and a teacher enter a group class, driving a real GroupClassActivity under
 * Robolectric against the room server that OnRoomServer provides. open serves a room entry whose
 * start time is relative to now, and launch starts the activity from a deep-link intent. Each test
 * then waits with ApiFixture.idleUntil until the asynchronous entry shows on screen before it
 * asserts. The tests cover the status bar's countdown and overtime clocks, the close button, what
 * happens when entry fails, and how the teacher's camera publishing ends with the screen.
 */
package com.baijiayun.groupclassui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.baijiayun.groupclassui.global.EventKey;
import com.baijiayun.groupclassui.global.GroupClassActivity;
import com.baijiayun.livecore.context.LiveRoom;
import com.nj.baijiayun.ApiFixture;
import com.nj.baijiayun.OnRoomServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * A student opening the group class of room 5 on the room-server stand-in: the room entry and the
 * status bar.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupClassActivityTest extends OnRoomServer {

    /** Opens the class whose scheduled start is the given number of seconds away. */
    GroupClassActivity open(long startsInSeconds) throws Exception {
        // The start is in Unix seconds: now plus the offset. For example, 3725 puts it 1 h 2 min 5
        // s ahead, and a negative offset puts it in the past.
        long start = System.currentTimeMillis() / 1000 + startsInSeconds;
        // Serves the entry for student "s1" with role 0. The class-data fragment begins with a
        // comma so that it can follow the members already in the entry JSON.
        serveEntry(roomServer, "s1", 0, ",\"title\":\"Maths\",\"start_time\":" + start, "");
        return launch();
    }

    static GroupClassActivity launch() {
        // The URI query gives room 5 and the user's number, name and role, and these must match
        // the entry that was served.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupClassActivity.class)
                .setData(Uri.parse("x://?room_id=5&user_number=s1&user_name=Ns1&user_role=0&sign=s"));
        // setup() runs the activity through create, start, resume and visible. Entering the room
        // still finishes later, so callers must wait for it.
        return Robolectric.buildActivity(GroupClassActivity.class, intent).setup().get();
    }

    static String text(GroupClassActivity activity, int id) {
        // The view must be a TextView, or the cast throws.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void entersTheRoomAndShowsTheStatusBarUntilItsCloseButtonIsTapped() throws Exception {
        GroupClassActivity activity = open(3725);
        // The countdown prefix shows only after the entry with its start_time has been handled, so
        // every assertion waits for it.
        ApiFixture.idleUntil(() -> text(activity, R.id.container_status_bar_class_time).startsWith("距上课"));
        assertEquals("Maths", text(activity, R.id.container_status_bar_class_name));
        assertEquals("Maths", activity.getLiveRoom().getRoomTitle());
        assertEquals("--", text(activity, R.id.container_status_bar_network_status));
        // The countdown to the scheduled start, in the warning colour.
        String time = text(activity, R.id.container_status_bar_class_time);
        // At launch 3725 s reads 01:02:05. The seconds spent idling can carry it below 01:02:00,
        // so the pattern accepts minute 01 or 02.
        assertTrue(time, time.matches("距上课 01:0[12]:\\d\\d"));
        // Before the start, the time is drawn in the warning colour resource, not the default text
        // colour.
        assertEquals(ContextCompat.getColor(activity, R.color.bjysc_warning_color),
                ((TextView) activity.findViewById(R.id.container_status_bar_class_time)).getCurrentTextColor());
        assertFalse(activity.isFinishing());
        // The close button finishes the activity asynchronously, so the test waits for
        // isFinishing.
        activity.findViewById(R.id.container_status_bar_close).performClick();
        ApiFixture.idleUntil(activity::isFinishing);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aTeachersCameraStopsWhenTheClassIsClosed() throws Exception {
        // Role 1 makes "t1" the teacher. No start_time is served because this test only needs the
        // class to start on request.
        serveEntry(roomServer, "t1", 1, ",\"title\":\"Maths\"", "");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupClassActivity.class)
                .setData(Uri.parse("x://?room_id=5&user_number=t1&user_name=Nt1&user_role=1&sign=s"));
        ActivityController<GroupClassActivity> screen = Robolectric.buildActivity(GroupClassActivity.class, intent).setup();
        // The bottom menu container is inflated once the room layout has been built. Calling
        // getLiveRoom before that would be too early.
        ApiFixture.idleUntil(() -> screen.get().findViewById(R.id.window_bottom_menu_container) != null);
        LiveRoom room = screen.get().getLiveRoom();
        room.requestClassStart();
        ApiFixture.idleUntil(room::isClassStarted);
        // Adding the teacher to the active users is what starts the recorder. Starting the class
        // alone is not enough, so the wait follows both steps.
        room.getOnlineUserVM().requestAddActiveUser(room.getCurrentUser());
        ApiFixture.idleUntil(() -> room.getRecorder().isPublishing());
        assertTrue(room.getRecorder().isPublishing());

        // destroy runs pause, stop and destroy synchronously. Publishing must therefore already be
        // off with no further idling.
        screen.destroy();
        assertFalse("the room is quit with the screen", room.getRecorder().isPublishing());
        // The media engine is one per process. Releasing it here keeps this test's engine out of
        // the next one.
        org.jaltavia.sdk.BRTCEngine.releaseInstance();
    }

    @Test
    public void closesWhenTheRoomCannotBeEntered() throws Exception {
        // A non-zero code in the entry reply is a failed entry. The activity must finish by itself
        // without any user action.
        ApiFixture.put("live/room/enter", "{\"code\":1,\"msg\":\"no room\"}");
        GroupClassActivity activity = launch();
        ApiFixture.idleUntil(activity::isFinishing);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void statusBarShowsOvertimeRaisesSettingAndHelpAndOpensTheNetworkPanel() throws Exception {
        // An offset of -65 means the class began 65 s ago, so the clock reads 00:01:05. The
        // pattern allows 00:01:00 to 00:01:19 to cover time spent waiting.
        GroupClassActivity activity = open(-65);
        ApiFixture.idleUntil(() -> text(activity, R.id.container_status_bar_class_time).startsWith("已超时"));
        String time = text(activity, R.id.container_status_bar_class_time);
        assertTrue(time, time.matches("已超时 00:01:[01]\\d"));

        activity.findViewById(R.id.container_status_bar_setting).performClick();
        activity.findViewById(R.id.container_status_bar_help).performClick();
        // Tapping setting and help opens nothing directly. Each tap pushes true into its event
        // subject, which the window listeners observe.
        assertEquals(true, activity.getSubjectByKey(EventKey.SettingWindow).getValue());
        assertEquals(true, activity.getSubjectByKey(EventKey.HelpWindow).getValue());

        activity.findViewById(R.id.container_status_bar_network_status).performClick();
        // Robolectric records every popup shown, so the latest one is the network panel just
        // opened.
        PopupWindow popup = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // The device row joins Build.BRAND and Build.MODEL with a space, and these take
        // Robolectric's emulated device values.
        assertEquals(Build.BRAND + " " + Build.MODEL,
                ((TextView) popup.getContentView().findViewById(R.id.window_network_device_type_value)).getText().toString());
    }
}
