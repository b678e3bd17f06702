package com.baijiayun.live.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.databinding.DataBindingUtil;

import com.baijiayun.live.ui.base.RouterViewModel;
import com.baijiayun.live.ui.databinding.LayoutPptMenuBinding;
import com.baijiayun.live.ui.databinding.LayoutPptMenuBindingSw480dpImpl;
import com.baijiayun.live.ui.pptpanel.PPTViewModel;
import com.baijiayun.livecore.LiveSDK;
import com.baijiayun.livecore.context.LPError;
import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.listener.LPLaunchListener;
import com.baijiayun.livecore.models.LPSignEnterRoomModel;
import com.baijiayun.livecore.models.LPUserModel;
import com.baijiayun.liveuibase.loading.LoadingWindow;
import com.baijiayun.liveuibase.loading.OnLoadingCompleteListener;
import com.baijiayun.liveuibase.loading.ProgressBarWithNumber;
import com.nj.baijiayun.ApiFixture;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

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

    @Test
    public void aJoinCodeInTheUrlEntersByThatCode() throws Exception {
        serveEntry("s1", 0, "");
        LiveRoomSingleActivity activity = open("join_code=J7");
        ApiFixture.idleUntil(() -> menu(activity) != null);
        assertNotNull(menu(activity));
        assertTrue(ApiFixture.server.posted().stream().anyMatch(p -> p.contains("live/room/enter") && p.contains("join_code=J7")));
        Button start = (Button) ((ViewGroup) menu(activity).getRoot()).getChildAt(2);
        assertEquals("only a teacher or an assistant starts the class", View.GONE, start.getVisibility());
    }

    /** Records the loading window's steps and outcome. */
    static class Heard implements OnLoadingCompleteListener {
        final List<String> events = new ArrayList<>();
        LiveRoom room;

        @Override
        public void onLoadingSteps(int step, int totalStep) {
            events.add(step + "/" + totalStep);
        }

        @Override
        public void onLoadingComplete(LiveRoom liveRoom) {
            room = liveRoom;
            events.add("complete");
        }

        @Override
        public void onLoadingError(LPError error) {
            events.add("error " + error.getCode());
        }
    }

    @Test
    public void theLoadingWindowStepsItsBarBrandsItAtStepTwoAndReconnects() throws Exception {
        serveEntry("t1", 1, ",\"progress_bar_color\":\"#ff3366\"");
        Activity activity = Robolectric.setupActivity(Activity.class);
        LoadingWindow window = new LoadingWindow(activity, false);
        ProgressBarWithNumber bar = window.getView().findViewById(com.baijiayun.liveuibase.R.id.window_loading_progressbar);
        Heard heard = new Heard();
        LiveRoom room = window.enterRoom(null, "x://?room_id=5&user_number=t1&user_name=Nt1&user_role=1&sign=s", heard);
        ApiFixture.idleUntil(() -> heard.events.contains("complete"));
        assertEquals(List.of("1/3", "2/3", "3/3", "complete"), heard.events);
        assertSame(room, heard.room);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(100, bar.getProgress());
        assertEquals(ColorStateList.valueOf(Color.parseColor("#ff3366")), bar.getProgressTintList());
        ImageView logo = window.getView().findViewById(com.baijiayun.liveuibase.R.id.window_loading_logo_iv);
        assertNotNull("no logo url: the default logo", logo.getDrawable());
        ImageView background = window.getView().findViewById(com.baijiayun.liveuibase.R.id.window_loading_bg_iv);
        assertEquals(activity.getColor(com.baijiayun.liveuibase.R.color.base_dark_loading_window_bg),
                ((ColorDrawable) background.getBackground()).getColor());
        assertFalse(window.isLoading());

        // Reconnecting starts the bar again and enters the same room anew.
        heard.events.clear();
        window.reconnect(room, heard);
        assertEquals(0, bar.getProgress());
        ApiFixture.idleUntil(() -> heard.events.contains("complete"));
        assertEquals(List.of("1/3", "2/3", "3/3", "complete"), heard.events);
        assertSame(room, heard.room);
        heard.events.clear();
        assertSame(room, window.enterRoom(room, "", heard));
        ApiFixture.idleUntil(() -> heard.events.contains("complete"));
        assertEquals(List.of("1/3", "2/3", "3/3", "complete"), heard.events);
    }

    @Test
    public void aSignedEntryNeedsItsSignature() throws Exception {
        serveEntry("s2", 0, "");
        LoadingWindow window = new LoadingWindow(Robolectric.setupActivity(Activity.class), false);
        LPUserModel user = new LPUserModel();
        user.number = "s2";
        user.name = "Ns2";
        user.type = LPConstants.LPUserType.Student;
        Heard heard = new Heard();
        window.enterRoom(new LPSignEnterRoomModel(5, user, ""), heard);
        assertEquals(List.of("error -6"), heard.events);

        heard.events.clear();
        window.enterRoom(new LPSignEnterRoomModel(5, user, "sg"), heard);
        ApiFixture.idleUntil(() -> heard.events.contains("complete"));
        assertEquals(List.of("1/3", "2/3", "3/3", "complete"), heard.events);
        assertTrue(ApiFixture.server.posted().stream().anyMatch(p -> p.contains("live/room/enter") && p.contains("sign=sg")));
    }

    @Test
    public void theHandUpBadgeCountsToNinetyNineThenShowsDotsAndHidesOnceRead() throws Exception {
        RouterViewModel router = new RouterViewModel();
        router.isClassStarted().setValue(true);
        PPTViewModel model = new PPTViewModel(router);
        Activity activity = Robolectric.setupActivity(Activity.class);
        LayoutPptMenuBinding menu = DataBindingUtil.inflate(activity.getLayoutInflater(), R.layout.layout_ppt_menu, null, false);
        menu.setPptviewmodel(model);
        model.getHasRead().setValue(false);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, menu.ivHandsUpImg.getVisibility());
        assertEquals(View.GONE, menu.tvHandsUpCount.getVisibility());
        assertEquals("the class has started", View.GONE, ((ViewGroup) menu.getRoot()).getChildAt(2).getVisibility());

        model.getHandsupList().setValue(Collections.nCopies(99, new LPUserModel()));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals("99", menu.tvHandsUpCount.getText().toString());
        assertEquals(View.VISIBLE, menu.tvHandsUpCount.getVisibility());
        model.getHandsupList().setValue(Collections.nCopies(100, new LPUserModel()));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals("···", menu.tvHandsUpCount.getText().toString());

        model.getHasRead().setValue(true);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, menu.tvHandsUpCount.getVisibility());
        assertEquals(View.VISIBLE, menu.ivHandsUpImg.getVisibility());
    }
}
