/*
 * Drives LPAnimPPTView's JS bridge without a web page. Page overrides loadUrl to record each
 * argument given to bridge.receive, and send plays a message as the page's JS would, then runs the
 * main looper. Rooms are entered against one RoomServer shared by the class, and each entry waits
 * until the room has its login model. The tests cover the answers to login and document requests,
 * a held page turn, the relaying of teacher page turns to students, and a load timeout. The
 * timeout test is driven by a TestScheduler that replaces the computation scheduler.
 */
package com.baijiayun.livecore.ppt.whiteboard.animppt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebViewClient;

import com.baijiayun.livecore.LiveSDK;
import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.context.LiveRoomImpl;
import com.baijiayun.livecore.context.LPError;
import com.baijiayun.livecore.listener.LPLaunchListener;
import com.baijiayun.livecore.models.animppt.LPAnimPPTPageChangeEndModel;
import com.nj.baijiayun.ApiFixture;
import com.nj.baijiayun.OnRoomServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import roomserver.RoomServer;

/**
 * An animated PPT page and its JS bridge: the test plays the page's JS, sending through the
 * "bridge" object and reading what the view hands to bridge.receive.
 */
@RunWith(RobolectricTestRunner.class)
public class AnimPPTBridgeTest {
    /**
     * Shared by every test, so rooms entered in one test are on the same server as those of
     * another.
     */
    private static RoomServer roomServer;
    /**
     * A fresh activity for each test, and every page is added to it.
     */
    private Activity activity;

    /** A page whose JS calls are recorded instead of run. */
    static class Page {
        /**
         * Messages in the order the view sent them, with the surrounding
         * javascript:bridge.receive( ) removed.
         */
        final List<String> received = new ArrayList<>();
        final LPAnimPPTView view;

        Page(Activity activity, LiveRoom room) {
            // Overriding loadUrl captures each script call instead of running it.
            view = new LPAnimPPTView(activity, room) {
                @Override
                public void loadUrl(String url) {
                    // The regex keeps only what lies between the parentheses. A URL of any other
                    // shape does not match and is recorded unchanged.
                    received.add(url.replaceFirst("^javascript:bridge\\.receive\\((.*)\\)$", "$1"));
                }
            };
            // the view posts to its thread, which needs it in a window
            activity.addContentView(view, new ViewGroup.LayoutParams(400, 300));
            // The presenter is tied to the view both ways and to document 12 before start, so it
            // begins with its document and view known.
            LPAnimPPTReceivePresenter receivePresenter = new LPAnimPPTReceivePresenter(room);
            receivePresenter.setView(view);
            receivePresenter.setDocId("12");
            view.setPPTPresenter(receivePresenter);
            receivePresenter.start();
        }

        /** The page's JS sends a message. */
        void send(String json) throws InterruptedException {
            view.send(json);
            // Runs whatever the send left queued on the main looper, so the effects are in place
            // when send returns.
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** One room server for the class: each test enters its own users. */
    @BeforeClass
    public static void serve() throws Exception {
        ApiFixture.start();
        // One room server for all tests.
        roomServer = RoomServer.start();
    }

    @AfterClass
    public static void stopServing() throws Exception {
        // Stopped only after the last test.
        roomServer.stop();
    }

    @Before
    public void setUpActivity() {
        activity = Robolectric.setupActivity(Activity.class);
    }

    private LiveRoom enter(String number, int role) throws Exception {
        // The entry data for this user and role goes to the shared room server.
        OnRoomServer.serveEntry(roomServer, number, role, "", "");
        // An array so that the anonymous listener can set the flag.
        boolean[] done = {false};
        LiveRoom room = LiveSDK.enterRoom(activity, "x://?room_id=5&user_number=" + number + "&user_name=U&sign=s",
                new LPLaunchListener() {
                    @Override
                    public void onLaunchSteps(int step, int totalStep) {
                    }

                    @Override
                    public void onLaunchError(LPError error) {
                        done[0] = true;
                    }

                    @Override
                    public void onLaunchSuccess(LiveRoom liveRoom) {
                        done[0] = true;
                    }
                });
        // Ending the launch is not enough: the wait also covers the login model. The cast is
        // needed because that getter is on LiveRoomImpl only.
        ApiFixture.idleUntil(() -> done[0] && ((LiveRoomImpl) room).getRoomLoginModel() != null);
        return room;
    }

    @Test
    public void thePageGetsItsLoginAndDocumentsAndThenTheHeldPageTurn() throws Exception {
        Page page = new Page(activity, enter("t1", 1));

        // The page starts by sending a log message.
        page.send("{\"name\":\"log\",\"data\":{}}");
        // The turn is asked for before the page has logged in or has its documents.
        page.view.gotoPage("12", 2);
        page.send("{\"name\":\"rs_send\",\"data\":{\"message_type\":\"login_req\"}}");
        page.send("{\"name\":\"rs_send\",\"data\":{\"message_type\":\"doc_all_req\"}}");
        // Waits for three answers, not counting user arrivals.
        ApiFixture.idleUntil(() -> answers(page).size() == 3);

        List<String> answers = answers(page);
        assertEquals(3, answers.size());
        // The login answer reports the class as not started and gives a numeric user id.
        assertTrue(answers.get(0), answers.get(0).matches(
                "\\{\"name\":\"rs_receive\",\"data\":\\{\"started\":false,\"user_id\":\"\\d+\",\"message_type\":\"login_res\"}}"));
        // The document list is empty, and the answer is tagged doc_all_res.
        assertTrue(answers.get(1), answers.get(1).startsWith("{\"name\":\"rs_receive\",\"data\":{\"doc_list\":[]"));
        assertTrue(answers.get(1), answers.get(1).contains("\"message_type\":\"doc_all_res\""));
        // the page turn waited for the page to have its documents
        assertEquals("{\"name\":\"goto_page\",\"doc_id\":\"12\",\"page\":2,\"step\":0}", answers.get(2));
    }

    @Test
    public void aTeachersPageTurnReachesTheOtherPagesOfItsDocumentOnly() throws Exception {
        // Both users join the same room through the shared server.
        Page teacher = new Page(activity, enter("t1", 1));
        Page student = new Page(activity, enter("s1", 0));
        teacher.send("{\"name\":\"log\",\"data\":{}}");
        student.send("{\"name\":\"log\",\"data\":{}}");

        // This turn is for document 13, while every presenter here is bound to 12, so the student
        // must not see it.
        teacher.send("{\"name\":\"rs_send\",\"data\":{\"message_type\":\"page_change_trigger\",\"doc_id\":\"13\",\"page\":1}}");
        teacher.send("{\"name\":\"rs_send\",\"data\":{\"message_type\":\"page_change_trigger\",\"doc_id\":\"12\",\"page\":3}}");
        ApiFixture.idleUntil(() -> !pageChanges(student).isEmpty());

        // Only the turn for document 12 arrives, relayed as page_change with its document and
        // page.
        assertEquals(List.of("{\"name\":\"rs_receive\",\"data\":{\"message_type\":\"page_change\",\"doc_id\":\"12\",\"page\":3}}"),
                pageChanges(student));

        // a student may not turn the room's pages: the request never leaves
        student.send("{\"name\":\"rs_send\",\"data\":{\"message_type\":\"page_change_trigger\",\"doc_id\":\"12\",\"page\":4}}");
        // Waits for a second change that does not come, so the count must stay at 1.
        ApiFixture.idleUntil(() -> pageChanges(student).size() > 1);
        assertEquals(1, pageChanges(student).size());
    }

    /** What the page heard, but other users coming into the room and the users already in. */
    private static List<String> answers(Page page) {
        // Leaves out room traffic about users coming in or already there, which arrives at times
        // the test does not control.
        return page.received.stream().filter(message -> !message.contains("\"user_in\"") && !message.contains("\"user_more\""))
                .collect(Collectors.toList());
    }

    /** What the page heard of page turns, leaving out the room's other messages (users coming in). */
    private static List<String> pageChanges(Page page) {
        // Keeps only page-turn messages, both page_change_trigger echoes and page_change relays.
        return page.received.stream().filter(message -> message.contains("page_change")).collect(Collectors.toList());
    }

    @Test
    public void aPageNotTurnedWithinFifteenSecondsOfLoadingReportsTheTimeoutOnce() throws Exception {
        TestScheduler clock = new TestScheduler();
        // Computation timers now advance only through advanceTimeBy, and RxJavaPlugins.reset in
        // finally puts the real schedulers back for other tests.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        try {
            List<String> heard = new ArrayList<>();
            // No room is given, since only the load timing is exercised.
            LPAnimPPTView view = new LPAnimPPTView(activity, (LiveRoom) null);
            activity.addContentView(view, new ViewGroup.LayoutParams(400, 300));
            // Records load starts, load errors and finished page changes, in order.
            view.setRouterListener(new LPAnimPPTRouterCallbackListener() {
                @Override
                public void onAnimPPPTLoadError(int code, String message) {
                    heard.add("error " + code);
                }

                @Override
                public void onAnimPPTLoadStart() {
                    heard.add("start");
                }

                @Override
                public void onAnimPageChangeStart(boolean sync) {
                }

                @Override
                public void onAnimPageChangeFinish(LPAnimPPTPageChangeEndModel endModel) {
                    heard.add("page " + endModel.page);
                }

                @Override
                public void onPageCountChange(String docId, int pageCount) {
                }

                @Override
                public void onAnimPageSize(int width, int height, boolean canGesture) {
                }

                @Override
                public void onRecordsAllReq() {
                }

                @Override
                public void onAnimMaxPageChanged(int pageNumber, boolean canpage, boolean authpage) {
                }
            });
            // The WebView is the view's first child, and its client is read through the
            // Robolectric shadow so that page events can be played.
            android.webkit.WebView webView = (android.webkit.WebView) view.getChildAt(0);
            WebViewClient client = Shadows.shadowOf(webView).getWebViewClient();

            // Starting a load reports start and begins the wait for a page change.
            client.onPageStarted(webView, "https://ppt.example/1", null);
            // Thirty seconds pass with no page change.
            clock.advanceTimeBy(30, TimeUnit.SECONDS);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            // The timeout is reported exactly once, as error -10086, even though the clock went
            // well past the limit.
            assertEquals(List.of("start", "error -10086"), heard);

            // a page that turns in time is not timed out
            heard.clear();
            client.onPageStarted(webView, "https://ppt.example/2", null);
            clock.advanceTimeBy(5, TimeUnit.SECONDS);
            // A page change arrives 5 seconds after the load started.
            view.send("{\"name\":\"page_change_end\",\"data\":{\"doc_id\":\"12\",\"page\":2,\"step\":0}}");
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            clock.advanceTimeBy(30, TimeUnit.SECONDS);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            // The later 30 seconds bring no error, because the page change ended the wait.
            assertEquals(List.of("start", "page 2"), heard);
        } finally {
            RxJavaPlugins.reset();
        }
    }
}
