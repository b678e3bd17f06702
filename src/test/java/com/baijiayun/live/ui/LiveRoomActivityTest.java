/*
 * Drives the pad live classroom end to end under Robolectric, against the room server from the
 * OnRoomServer base and the ApiFixture HTTP responses. Each test serves a room-5 entry for a user,
 * opens LiveRoomSingleActivity or a LoadingWindow, then polls with ApiFixture.idleUntil until the
 * asynchronous entry or server round trip shows in the views. Helpers find the screen's root
 * container and PPT menu binding, enter extra students through LiveSDK, and record loading-window
 * callbacks. Tests that must destroy or recreate the screen keep an ActivityController. Others
 * step the main looper clock to run timed UI such as the roll-call countdown.
 */
package com.baijiayun.live.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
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
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.baijiayun.live.ui.base.RouterViewModel;
import com.baijiayun.live.ui.databinding.LayoutPptMenuBinding;
import com.baijiayun.live.ui.databinding.LayoutPptMenuBindingSw480dpImpl;
import com.baijiayun.live.ui.pptpanel.PPTViewModel;
import com.baijiayun.livecore.LiveSDK;
import com.baijiayun.livecore.context.LPError;
import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.context.LiveRoomImpl;
import com.baijiayun.livecore.listener.LPLaunchListener;
import com.baijiayun.livecore.utils.LPJsonUtils;
import com.baijiayun.liveuibase.toolbox.rollcall.RollCallStatus;
import com.google.gson.JsonObject;
import com.baijiayun.livecore.models.LPSignEnterRoomModel;
import com.baijiayun.livecore.models.LPUserModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomMediaControlModel;
import com.baijiayun.liveuibase.loading.LoadingWindow;
import com.baijiayun.liveuibase.loading.OnLoadingCompleteListener;
import com.baijiayun.liveuibase.loading.ProgressBarWithNumber;
import com.nj.baijiayun.ApiFixture;
import com.baijiayun.livecore.viewmodels.LiveRooms;
import com.nj.baijiayun.OnRoomServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The live classroom of room 5 on the room-server stand-in, opened on a pad: its entry through
 * the loading window and its PPT menu.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp")
public class LiveRoomActivityTest extends OnRoomServer {

    /** Serves the entry of room 5 for the given user, with extra partner config members. */
    void serveEntry(String number, int role, String partner) throws Exception {
        // Every entry gets the title Maths and an empty small_course_logo object, so the loading
        // window has no logo URL. partner is appended after it, so callers pass members that start
        // with a comma, or an empty string.
        serveEntry(roomServer, number, role, ",\"title\":\"Maths\"", ",\"small_course_logo\":{}" + partner);
    }

    /**
     * The room parameters ride in the intent's data URI query, in the same form the SDK's entry
     * URL uses.
     */
    static LiveRoomSingleActivity open(String query) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveRoomSingleActivity.class)
                .setData(Uri.parse("x://?" + query));
        return openScreen(LiveRoomSingleActivity.class, intent);
    }

    static ViewGroup container(LiveRoomSingleActivity activity) {
        // The first child of the content view is the screen's own root, which holds the PPT menu
        // and, while entering, the loading window.
        return (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** The PPT menu's binding, once the room is entered and the loading window gone. */
    static LayoutPptMenuBinding menu(LiveRoomSingleActivity activity) {
        View child = container(activity).getChildAt(0);
        // getBinding returns null for a view without a data binding, so this stays null until the
        // bound menu root is the container's first child.
        return child == null ? null : DataBindingUtil.getBinding(child);
    }

    /**
     * Enters room 5 as a student (role 0) with a listener that ignores every callback. The
     * LiveRoom comes back at once, and callers poll its view models until entry has filled them.
     */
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
        // The w800dp-h480dp config gives a smallest width of 480dp, so the sw480dp menu layout is
        // the one inflated.
        assertTrue(menu instanceof LayoutPptMenuBindingSw480dpImpl);
        assertEquals("the loading window is gone", 1, container(activity).getChildCount());
        // The menu root's third child is the start-class button; it is visible to a teacher before
        // the class starts.
        Button start = (Button) ((ViewGroup) menu.getRoot()).getChildAt(2);
        assertEquals(View.VISIBLE, start.getVisibility());
        assertEquals(View.GONE, menu.ivHandsUpImg.getVisibility());

        // The student's entry adds a raise-hand timeout of 10, which requestSpeakApply below works
        // with.
        serveEntry("s1", 0, ",\"live_raise_hand_timeout\":10");
        LiveRoom student = enterStudent("s1");
        ApiFixture.idleUntil(() -> student.getSpeakQueueVM() != null);
        student.getSpeakQueueVM().requestSpeakApply(null);
        // The raised hand travels through the room server to the teacher's screen, so the badge
        // shows only after that round trip.
        ApiFixture.idleUntil(() -> menu.ivHandsUpImg.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, menu.ivHandsUpImg.getVisibility());
        assertEquals("1", menu.tvHandsUpCount.getText().toString());
        assertEquals(View.VISIBLE, menu.tvHandsUpCount.getVisibility());

        start.performClick();
        // Starting the class hides the start button once the server confirms.
        ApiFixture.idleUntil(() -> start.getVisibility() == View.GONE);
        assertEquals(View.GONE, start.getVisibility());
    }

    @Test
    public void theTeachersPublishingStopsWhenTheClassroomIsClosed() throws Exception {
        serveEntry("t1", 1, "");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveRoomSingleActivity.class)
                .setData(Uri.parse("x://?room_id=5&user_number=t1&user_name=Nt1&user_role=1&sign=s"));
        // A controller is kept so the test can destroy the screen itself.
        ActivityController<LiveRoomSingleActivity> screen = Robolectric.buildActivity(LiveRoomSingleActivity.class, intent).setup();
        ApiFixture.idleUntil(() -> menu(screen.get()) != null);
        LiveRoom room = screen.get().getLiveRoom();
        ((ViewGroup) menu(screen.get()).getRoot()).getChildAt(2).performClick();
        // Publishing is tried only after the class has started.
        ApiFixture.idleUntil(room::isClassStarted);
        room.getRecorder().publish();
        ApiFixture.idleUntil(() -> room.getRecorder().isPublishing());
        assertTrue(room.getRecorder().isPublishing());

        screen.destroy();
        // destroy is synchronous, so publishing must already be off when it returns.
        assertFalse("the room is quit with the classroom", room.getRecorder().isPublishing());
        // and its room server's connection closes, so the server no longer counts the teacher in
        LiveRooms.Console console = new LiveRooms.Console(roomServer);
        String users = "\"t1\"";
        // Polls up to 50 times, 50 ms apart, about 2.5 seconds. users starts out containing t1, so
        // the loop asks at least once. Each round clears what the console heard, so first returns
        // the reply to this round's request.
        for (int i = 0; i < 50 && users.contains("\"t1\""); i++) {
            Thread.sleep(50);
            console.heard.clear();
            console.socket.send("{\"message_type\":\"user_more_req\",\"count\":9}");
            users = console.first("user_more");
        }
        assertFalse(users, users.contains("\"t1\""));
        // Releases the engine's shared instance, which the teacher's publishing used.
        org.jaltavia.sdk.BRTCEngine.releaseInstance();
    }

    /** Records each view shown over the parent, or gone from it. */
    public static List<String> viewsComingAndGoing(ViewGroup parent) {
        List<String> views = new ArrayList<>();
        // Takes the parent's one hierarchy-change listener slot, replacing any set before, and
        // logs shown and gone in the order the views change.
        parent.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                views.add("shown");
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
                views.add("gone");
            }
        });
        return views;
    }

    @Test
    public void aDroppedRoomServerBringsTheLoadingWindowBackAndTheClassroomEntersAgain() throws Exception {
        serveEntry("t1", 1, "");
        LiveRoomSingleActivity activity = open("room_id=5&user_number=t1&user_name=Nt1&user_role=1&sign=s");
        ApiFixture.idleUntil(() -> menu(activity) != null);
        // The recorder is attached only after the first entry completes, so the first loading
        // window's removal is not recorded.
        List<String> loading = viewsComingAndGoing(container(activity));
        // dropRoomServer comes from the base class; the test then expects the loading window to
        // come back and leave again as the room re-enters.
        LiveRooms.Console console = dropRoomServer("t1", 1);
        ApiFixture.idleUntil(() -> loading.contains("gone"));
        assertEquals(List.of("shown", "gone"), loading);
        String in = console.first("user_in");
        // The console's first user_in shows the teacher rejoined the room server after the drop.
        assertTrue(in, in.contains("\"number\":\"t1\""));
        // Closes the console's socket with the normal-closure code.
        console.socket.close(1000, null);
    }

    @Test
    public void theRaisedHandsButtonOpensTheListWhereTheTeacherAgreesAndRefusesEachHand() throws Exception {
        serveEntry("t1", 1, "");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveRoomSingleActivity.class)
                .setData(Uri.parse("x://?room_id=5&user_number=t1&user_name=Nt1&user_role=1&sign=s"));
        ActivityController<LiveRoomSingleActivity> screen = Robolectric.buildActivity(LiveRoomSingleActivity.class, intent).setup();
        LiveRoomSingleActivity activity = screen.get();
        ApiFixture.idleUntil(() -> menu(activity) != null);
        LayoutPptMenuBinding menu = menu(activity);
        List<LPResRoomMediaControlModel> answers = Collections.synchronizedList(new ArrayList<>());
        // Collects the speak answers the teacher's room sends, in order, for the checks on agree
        // and refuse below.
        activity.getLiveRoom().getSpeakQueueVM().getObservableOfSpeakResponse().subscribe(answer -> answers.add((LPResRoomMediaControlModel) answer));
        List<LiveRoom> students = new ArrayList<>();
        for (String number : new String[]{"s1", "s2"}) {
            serveEntry(number, 0, ",\"live_raise_hand_timeout\":10");
            LiveRoom student = enterStudent(number);
            ApiFixture.idleUntil(() -> student.getSpeakQueueVM() != null);
            student.getSpeakQueueVM().requestSpeakApply(null);
            students.add(student);
            // Each student waits until the badge counts every hand so far (1, then 2), so the
            // hands reach the list in order s1, s2.
            ApiFixture.idleUntil(() -> String.valueOf(students.size()).equals(menu.tvHandsUpCount.getText().toString()));
        }
        assertEquals(View.VISIBLE, menu.tvHandsUpCount.getVisibility());

        menu.ivHandsUpImg.performClick();
        // The raised-hands list is a fragment tagged handsup, and its root view is the
        // RecyclerView. The test waits until that view exists.
        ApiFixture.idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("handsup") != null
                && activity.getSupportFragmentManager().findFragmentByTag("handsup").getView() != null);
        RecyclerView list = (RecyclerView) activity.getSupportFragmentManager().findFragmentByTag("handsup").requireView();
        // Waiting for position 1 ensures both rows are bound before either is read.
        ApiFixture.idleUntil(() -> list.findViewHolderForAdapterPosition(1) != null);
        assertEquals("read once the list is open", View.GONE, menu.tvHandsUpCount.getVisibility());
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Ns1", ((TextView) ((ViewGroup) first).getChildAt(0)).getText().toString());

        // Agreeing to s1 removes that row, so s2 then sits at position 0 and is refused there.
        first.findViewById(R.id.tvHandsupAgree).performClick();
        ApiFixture.idleUntil(() -> list.getAdapter().getItemCount() == 1 && list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvHandsupRefuse).performClick();
        ApiFixture.idleUntil(() -> list.getAdapter().getItemCount() == 0 && answers.size() == 2);
        assertEquals(students.get(0).getCurrentUser().getUserId(), answers.get(0).getUser().getUserId());
        // speak_state 0 marks the agreed answer and 1 the refused one.
        assertEquals("agreed", 0, answers.get(0).speak_state);
        assertEquals(students.get(1).getCurrentUser().getUserId(), answers.get(1).getUser().getUserId());
        assertEquals("refused", 1, answers.get(1).speak_state);
        // With no hands left, the hands-up image hides too.
        assertEquals(View.GONE, menu.ivHandsUpImg.getVisibility());

        // the open list comes back with the screen after a rotation, bound to the new screen's model
        screen.recreate();
        // After recreate, the fragment manager restores the handsup fragment and gives it a view
        // on the new screen.
        assertNotNull(screen.get().getSupportFragmentManager().findFragmentByTag("handsup").getView());
        screen.destroy();
    }

    @Test
    public void aFailedEntryClosesTheClassroom() throws Exception {
        // The entry endpoint answers with a nonzero code, and the screen is expected to finish.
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
        // The join code goes to the entry request in place of room, user and sign parameters.
        assertTrue(ApiFixture.server.posted().stream().anyMatch(p -> p.contains("live/room/enter") && p.contains("join_code=J7")));
        Button start = (Button) ((ViewGroup) menu(activity).getRoot()).getChildAt(2);
        // The served entry for this join code is student s1, so the start button stays hidden.
        assertEquals("only a teacher or an assistant starts the class", View.GONE, start.getVisibility());
    }

    /** Records the loading window's steps and outcome. */
    static class Heard implements OnLoadingCompleteListener {
        /**
         * Steps are kept as step/total strings, so a whole run compares as one list.
         */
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
        // The entry's partner config sets the progress bar's color, which the loading window
        // should pick up.
        serveEntry("t1", 1, ",\"progress_bar_color\":\"#ff3366\"");
        Activity activity = Robolectric.setupActivity(Activity.class);
        LoadingWindow window = new LoadingWindow(activity, false);
        ProgressBarWithNumber bar = window.getView().findViewById(com.baijiayun.liveuibase.R.id.window_loading_progressbar);
        Heard heard = new Heard();
        LiveRoom room = window.enterRoom(null, "x://?room_id=5&user_number=t1&user_name=Nt1&user_role=1&sign=s", heard);
        ApiFixture.idleUntil(() -> heard.events.contains("complete"));
        assertEquals(List.of("1/3", "2/3", "3/3", "complete"), heard.events);
        assertSame(room, heard.room);
        // Runs the main looper's next 500 ms of posted work so the bar can reach 100.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(100, bar.getProgress());
        assertEquals(ColorStateList.valueOf(Color.parseColor("#ff3366")), bar.getProgressTintList());
        ImageView logo = window.getView().findViewById(com.baijiayun.liveuibase.R.id.window_loading_logo_iv);
        // With an empty logo object, the window keeps a default drawable rather than none.
        assertNotNull("no logo url: the default logo", logo.getDrawable());
        ImageView background = window.getView().findViewById(com.baijiayun.liveuibase.R.id.window_loading_bg_iv);
        assertEquals(activity.getColor(com.baijiayun.liveuibase.R.color.base_dark_loading_window_bg),
                ((ColorDrawable) background.getBackground()).getColor());
        assertFalse(window.isLoading());

        // Reconnecting starts the bar again and enters the same room anew.
        heard.events.clear();
        // reconnect sets the bar back to 0 before it returns, then enters the same room anew
        // through the same three steps.
        window.reconnect(room, heard);
        assertEquals(0, bar.getProgress());
        ApiFixture.idleUntil(() -> heard.events.contains("complete"));
        assertEquals(List.of("1/3", "2/3", "3/3", "complete"), heard.events);
        assertSame(room, heard.room);
        heard.events.clear();
        // Entering with an existing room and an empty URL hands back that room and runs the full
        // entry again.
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
        // An empty signature fails at once with code -6, before any request, so the events are
        // checked without idling.
        window.enterRoom(new LPSignEnterRoomModel(5, user, ""), heard);
        assertEquals(List.of("error -6"), heard.events);

        heard.events.clear();
        window.enterRoom(new LPSignEnterRoomModel(5, user, "sg"), heard);
        ApiFixture.idleUntil(() -> heard.events.contains("complete"));
        assertEquals(List.of("1/3", "2/3", "3/3", "complete"), heard.events);
        // The signature given is the one sent to the entry endpoint.
        assertTrue(ApiFixture.server.posted().stream().anyMatch(p -> p.contains("live/room/enter") && p.contains("sign=sg")));
    }

    @Test
    public void theHandUpBadgeCountsToNinetyNineThenShowsDotsAndHidesOnceRead() throws Exception {
        RouterViewModel router = new RouterViewModel();
        // Binds the menu to a standalone PPTViewModel with no room, with the class already
        // started.
        router.isClassStarted().setValue(true);
        PPTViewModel model = new PPTViewModel(router);
        Activity activity = Robolectric.setupActivity(Activity.class);
        LayoutPptMenuBinding menu = DataBindingUtil.inflate(activity.getLayoutInflater(), R.layout.layout_ppt_menu, null, false);
        menu.setPptviewmodel(model);
        model.getHasRead().setValue(false);
        // Idling the main looper lets the binding's pending rebind run before the views are read.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // With an empty hand list, neither the hands-up image nor the count shows.
        assertEquals(View.GONE, menu.ivHandsUpImg.getVisibility());
        assertEquals(View.GONE, menu.tvHandsUpCount.getVisibility());
        assertEquals("the class has started", View.GONE, ((ViewGroup) menu.getRoot()).getChildAt(2).getVisibility());

        model.getHandsupList().setValue(Collections.nCopies(99, new LPUserModel()));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals("99", menu.tvHandsUpCount.getText().toString());
        assertEquals(View.VISIBLE, menu.tvHandsUpCount.getVisibility());
        // At 100 hands the badge stops counting and shows dots instead; 99 is the last number
        // shown.
        model.getHandsupList().setValue(Collections.nCopies(100, new LPUserModel()));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals("···", menu.tvHandsUpCount.getText().toString());

        // Once read, the count hides while the image stays, because hands remain.
        model.getHasRead().setValue(true);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, menu.tvHandsUpCount.getVisibility());
        assertEquals(View.VISIBLE, menu.ivHandsUpImg.getVisibility());
    }

    static void tick(int seconds) {
        for (int i = 0; i < seconds; i++) {
            // Advancing one second per round runs each per-second callback in turn, as a real
            // clock would.
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void theTeachersRollCallCountsDownAndShowsWhoAnswered() throws Exception {
        serveEntry("t1", 1, "");
        LiveRoomSingleActivity activity = open("room_id=5&user_number=t1&user_name=Nt1&user_role=1&sign=s");
        ApiFixture.idleUntil(() -> menu(activity) != null);
        assertNotNull(activity.getLiveRoom());
        serveEntry("s1", 0, "");
        LiveRoom answering = enterStudent("s1");
        ApiFixture.idleUntil(() -> answering.getCurrentUser() != null && answering.getCurrentUser().getUserId() != null);
        serveEntry("s2", 0, "");
        enterStudent("s2");
        // Both students must appear in the teacher's list before the roll call, so it counts one
        // answer and one silence.
        ApiFixture.idleUntil(() -> activity.getLiveRoom().getOnlineUserVM().getStudentList().size() == 2);

        menu(activity).ivToolBox.performClick();
        ApiFixture.idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("rollCall") != null);
        View dialog = activity.getSupportFragmentManager().findFragmentByTag("rollCall").requireView();
        // Choosing 30 seconds relabels the duration at once. 10 seconds is then chosen, and that
        // is what confirm starts.
        dialog.findViewById(com.baijiayun.liveuibase.R.id.tv_30s).performClick();
        assertEquals("点名时长：30秒", text(dialog, com.baijiayun.liveuibase.R.id.tv_roll_call_time));
        dialog.findViewById(com.baijiayun.liveuibase.R.id.tv_10s).performClick();
        dialog.findViewById(com.baijiayun.liveuibase.R.id.tv_confirm).performClick();
        ApiFixture.idleUntil(() -> activity.getRollCallStatus() == RollCallStatus.Going);
        assertEquals("10秒后结束点名", text(dialog, com.baijiayun.liveuibase.R.id.tv_countdown_tip));

        JsonObject answer = new JsonObject();
        answer.addProperty("message_type", "roll_call_res_req");
        // The answer is a roll_call_res_req built from s1's own user model and sent through s1's
        // room connection.
        answer.add("user", LPJsonUtils.toJsonObject(answering.getCurrentUser()));
        // heard here after the screen's own subscription has queued the answer for the main thread
        List<String> answers = Collections.synchronizedList(new ArrayList<>());
        ((LiveRoomImpl) activity.getLiveRoom()).getObservableOfRoomServerMessage()
                .filter(message -> message.contains("\"roll_call_res\"")).subscribe(answers::add);
        ((LiveRoomImpl) answering).sendJSCommonRoomRequest(answer.toString());
        // Blocks until the server's roll_call_res reaches this test's subscription, which the
        // screen's earlier subscription already received.
        ApiFixture.await(() -> !answers.isEmpty());
        tick(1);
        assertEquals("9秒后结束点名", text(dialog, com.baijiayun.liveuibase.R.id.tv_countdown_tip));
        // Nine more seconds end the 10-second call, and the roll call moves to a cool-down.
        tick(9);
        assertEquals(RollCallStatus.CoolDown, activity.getRollCallStatus());
        assertEquals("已应答(1)", text(dialog, com.baijiayun.liveuibase.R.id.tv_roll_call_ack_count));
        assertEquals("未应答(1)", text(dialog, com.baijiayun.liveuibase.R.id.tv_roll_call_nack_count));
        TextView again = dialog.findViewById(com.baijiayun.liveuibase.R.id.tv_roll_call);
        // During the cool-down the call-again button is disabled and shows the 10-second wait.
        assertEquals("再次点名(10s)", again.getText().toString());
        assertFalse(again.isEnabled());
        assertTrue("the unanswered list first", shows(dialog, "Ns2"));
        assertFalse(shows(dialog, "Ns1"));
        // Tapping the answered count switches the list from unanswered to answered names.
        dialog.findViewById(com.baijiayun.liveuibase.R.id.tv_roll_call_ack_count).performClick();
        assertTrue(shows(dialog, "Ns1"));
        assertFalse(shows(dialog, "Ns2"));

        // Ten more seconds end the cool-down, and calling again is allowed.
        tick(10);
        assertEquals(RollCallStatus.End, activity.getRollCallStatus());
        assertEquals("再次点名", again.getText().toString());
        assertTrue(again.isEnabled());
        // Calling again returns to the start step, where a duration is chosen again.
        again.performClick();
        assertEquals(RollCallStatus.Start, activity.getRollCallStatus());
        assertNotNull(dialog.findViewById(com.baijiayun.liveuibase.R.id.tv_confirm));
        dialog.findViewById(com.baijiayun.liveuibase.R.id.iv_close).performClick();
        // Closing the dialog removes its fragment once the main looper runs the pending
        // transaction.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("rollCall"));
    }

    /** Whether a shown text under root reads the given name. */
    static boolean shows(View root, String name) {
        if (root instanceof TextView) {
            // isShown also checks that every ancestor is visible and attached, so a name inside a
            // hidden list does not count.
            return root.isShown() && name.equals(((TextView) root).getText().toString());
        }
        if (root instanceof ViewGroup) {
            // Searches depth first and stops at the first match.
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (shows(((ViewGroup) root).getChildAt(i), name)) {
                    return true;
                }
            }
        }
        return false;
    }
}
