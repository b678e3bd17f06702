package com.baijiayun.live.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.databinding.DataBindingUtil;

import com.baijiayun.live.ui.databinding.LayoutPptMenuBinding;
import com.baijiayun.live.ui.databinding.LayoutPptMenuBindingSw480dpImpl;
import com.baijiayun.livecore.LiveSDK;
import com.baijiayun.livecore.context.LPError;
import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.listener.LPLaunchListener;
import com.nj.baijiayun.ApiFixture;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import roomserver.RoomServer;

/**
 * The live classroom of room 5 on the room-server stand-in, opened on a pad: its entry through
 * the loading window and its PPT menu.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp")
public class LiveRoomActivityTest {
    RoomServer roomServer;

    @BeforeClass
    public static void serve() throws Exception {
        ApiFixture.start();
    }

    @Before
    public void start() throws Exception {
        roomServer = RoomServer.start();
    }

    @After
    public void stop() throws Exception {
        roomServer.stop();
    }

    /** Serves the entry of room 5 for the given user, with extra partner config members. */
    void serveEntry(String number, int role, String partner) throws Exception {
        ApiFixture.put("live/room/enter", "{\"code\":0,\"data\":{\"token\":\"tk\",\"class_data\":{\"id\":5,\"title\":\"Maths\"},"
                + "\"user_data\":{\"user_number\":\"" + number + "\",\"user_name\":\"N" + number + "\",\"user_role\":" + role + "},"
                + "\"partner_config\":{\"ms\":{\"url\":\"" + roomServer.url() + "\"},\"small_course_logo\":{}" + partner + "}}}");
    }

    static LiveRoomSingleActivity open(String query) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveRoomSingleActivity.class)
                .setData(Uri.parse("x://?" + query));
        return Robolectric.buildActivity(LiveRoomSingleActivity.class, intent).setup().get();
    }

    static ViewGroup container(LiveRoomSingleActivity activity) {
        return (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** The PPT menu's binding, once the room is entered and the loading window gone. */
    static LayoutPptMenuBinding menu(LiveRoomSingleActivity activity) {
        View child = container(activity).getChildAt(0);
        return child == null ? null : DataBindingUtil.getBinding(child);
    }

    static LiveRoom enterStudent(String number) {
        return LiveSDK.enterRoom(RuntimeEnvironment.getApplication(),
                "x://?room_id=5&user_number=" + number + "&user_name=N&user_role=0&sign=s", new LPLaunchListener() {
                    @Override
                    public void onLaunchSteps(int step, int totalStep) {
                    }

                    @Override
                    public void onLaunchError(LPError error) {
                    }

                    @Override
                    public void onLaunchSuccess(LiveRoom liveRoom) {
                    }
                });
    }

    @Test
    public void theTeacherEntersThroughTheLoadingWindowSeesARaisedHandAndStartsTheClass() throws Exception {
        serveEntry("t1", 1, "");
        LiveRoomSingleActivity activity = open("room_id=5&user_number=t1&user_name=Nt1&user_role=1&sign=s");
        ApiFixture.idleUntil(() -> menu(activity) != null);
        LayoutPptMenuBinding menu = menu(activity);
        assertTrue(menu instanceof LayoutPptMenuBindingSw480dpImpl);
        assertEquals("the loading window is gone", 1, container(activity).getChildCount());
        Button start = (Button) ((ViewGroup) menu.getRoot()).getChildAt(2);
        assertEquals(View.VISIBLE, start.getVisibility());
        assertEquals(View.GONE, menu.ivHandsUpImg.getVisibility());

        serveEntry("s1", 0, ",\"live_raise_hand_timeout\":10");
        LiveRoom student = enterStudent("s1");
        ApiFixture.idleUntil(() -> student.getSpeakQueueVM() != null);
        student.getSpeakQueueVM().requestSpeakApply(null);
        ApiFixture.idleUntil(() -> menu.ivHandsUpImg.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, menu.ivHandsUpImg.getVisibility());
        assertEquals("1", menu.tvHandsUpCount.getText().toString());
        assertEquals(View.VISIBLE, menu.tvHandsUpCount.getVisibility());

        start.performClick();
        ApiFixture.idleUntil(() -> start.getVisibility() == View.GONE);
        assertEquals(View.GONE, start.getVisibility());
    }

    @Test
    public void aFailedEntryClosesTheClassroom() throws Exception {
        ApiFixture.put("live/room/enter", "{\"code\":1,\"msg\":\"no room\"}");
        LiveRoomSingleActivity activity = open("room_id=5&user_number=t1&user_name=Nt1&user_role=1&sign=s");
        ApiFixture.idleUntil(activity::isFinishing);
        assertTrue(activity.isFinishing());
    }
}
