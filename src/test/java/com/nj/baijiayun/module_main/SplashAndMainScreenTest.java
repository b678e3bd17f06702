/*
 * Drives the splash ad screen and the main screen under Robolectric, with canned API answers
 * registered through ApiFixture once per class. The splash tests hold frame drawing and step the
 * main looper's clock by exact amounts, so each countdown tick and each delayed start can be
 * checked at a known moment. The main screen tests wait with ApiFixture.idleUntil until network
 * results reach the views. Routes and RxJava's IO scheduler hook are shared by every test, so a
 * test that swaps or removes one restores it in a finally block.
 */
package com.nj.baijiayun.module_main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.nj.baijiayun.ApiFixture;
import com.nj.baijiayun.module_course.ui.wx.courseDetail.WxCourseDetailActivity;
import com.nj.baijiayun.module_main.ui.AdActivity;
import com.nj.baijiayun.module_public.helper.config.CacheManager;

import java.time.Duration;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

/**
 * The splash ad screen and the main screen it leads to, against the API stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashAndMainScreenTest {
    /**
     * School list answer holding one school with id 3, kept as a constant so the last main screen
     * test can put the route back after removing it.
     */
    private static final String SCHOOLS = "{\"code\":200,\"data\":[{\"city\":[{\"schools\":[{\"school_id\":3}]}]}]}";

    @BeforeClass
    public static void serve() throws Exception {
        ApiFixture.start();
        // Two adverts: the first has is_open 0 and the second has is_open 1, count_type 1 and an
        // empty link, and only the second one's image path is served below.
        ApiFixture.put("api/app/advert", "{\"code\":200,\"data\":[{\"cover_img\":\"images/closed.png\",\"is_open\":0},"
                + "{\"cover_img\":\"images/ad.png\",\"is_open\":1,\"count_type\":1,\"link\":\"\"}]}");
        ApiFixture.putImage("images/ad.png");
        ApiFixture.put("api/app/getSchool", SCHOOLS);
        // Three bottom tabs; the main screen test waits for exactly three tab views and reads the
        // second one's title.
        ApiFixture.put("app/nav/bottom", "{\"code\":200,\"data\":{\"tabs\":["
                + "{\"title\":\"首页\",\"router\":\"Index\",\"type\":1,\"is_rn\":true},"
                + "{\"title\":\"学习\",\"router\":\"StudyCalendar\",\"type\":1},"
                + "{\"title\":\"资讯\",\"router\":\"News\",\"web_url\":\"https://news.example/\",\"type\":2}]}}");
    }

    /**
     * Frames are drawn only as the clock is advanced, so that they don't move it on by themselves;
     * the permissions are granted, so that no request screen comes first.
     */
    @Before
    public void holdFramesAndGrantPermissions() {
        ShadowChoreographer.setPaused(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
    }

    @Test
    public void splashShowsTheAdAndCountsDownToTheMainScreen() throws Exception {
        // Consent is stored before setup(), which runs onCreate, so the splash starts with privacy
        // already agreed.
        CacheManager.getInstance().agreePrivacy();
        AdActivity activity = Robolectric.buildActivity(AdActivity.class).setup().get();
        View adImage = activity.findViewById(R.id.iv_advertising);
        TextView seconds = activity.findViewById(R.id.tv_second);
        // The countdown checks start only once the ad list has arrived and the image is visible,
        // so each count is measured from the ad's arrival.
        ApiFixture.idleUntil(() -> adImage.getVisibility() == View.VISIBLE);

        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_skip).getVisibility());
        // The countdown starts at 3s, and each one-second step of the looper clock takes one off:
        // 3s, 2s, 1s, 0s.
        assertEquals("3s", seconds.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("2s", seconds.getText().toString());
        for (String left : new String[]{"1s", "0s"}) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(left, seconds.getText().toString());
        }

        // After 0s, MainActivity is the next activity started; the extra 500 ms of clock lets any
        // delayed finish run before isFinishing is checked.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void splashMovesOnAfterTwoSecondsWhenNoAdArrives() {
        CacheManager.getInstance().agreePrivacy();
        // Requests are dropped, so the ad list never comes.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.from(task -> { }));
        try {
            AdActivity activity = Robolectric.buildActivity(AdActivity.class).setup().get();
            // Advancing 1900 ms and then 100 ms pins the timeout at exactly 2 s: nothing has
            // started at 1.9 s, and MainActivity has at 2.0 s.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
            assertNull(shadowOf(activity).getNextStartedActivity());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            assertEquals(MainActivity.class.getName(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

            // A splash closed before then starts nothing.
            ActivityController<AdActivity> closed = Robolectric.buildActivity(AdActivity.class).setup();
            // This splash is destroyed 1 s in, and the clock then runs to 2.5 s, past the 2 s
            // mark; no start shows that the pending move is dropped with the activity.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
            closed.pause().stop().destroy();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
            assertNull(shadowOf(closed.get()).getNextStartedActivity());
        } finally {
            // Passing null restores RxJava's default IO scheduler, so later tests make real
            // requests again.
            RxJavaPlugins.setIoSchedulerHandler(null);
        }
    }

    @Test
    public void mainScreenShowsTheTabsOfTheBottomTabApi() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        LinearLayout tabBar = activity.findViewById(R.id.main_tab_bar);
        // Waits until the bottom-tab answer has been turned into three tab views.
        ApiFixture.idleUntil(() -> tabBar.getChildCount() == 3);

        assertEquals("学习", ((TextView) tabBar.getChildAt(1)).getText().toString());
        // The first tab starts selected; opening the StudyCalendar route through HomeTabHelper
        // moves the selection to the second tab once the looper has run.
        assertTrue(tabBar.getChildAt(0).isSelected());
        com.nj.baijiayun.module_main.home.HomeTabHelper.openRoute("StudyCalendar");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(tabBar.getChildAt(1).isSelected());
    }

    @Test
    public void mainScreenClosesWhenSettingsCannotBeLoadedAfterFiveTries() throws Exception {
        // This class registers no api/app/config answer, so this first check covers failing
        // requests and the second covers a code 500 answer.
        assertClosesWithConfigError(Robolectric.buildActivity(MainActivity.class).setup().get());

        // An answer that the settings are not to be had counts as a failed try too.
        ApiFixture.put("api/app/config", "{\"code\":500,\"message\":\"busy\"}");
        try {
            // The first run's toast is cleared, so the second assertion can only pass on a new
            // toast.
            ShadowToast.reset();
            assertClosesWithConfigError(Robolectric.buildActivity(MainActivity.class).setup().get());
        } finally {
            ApiFixture.remove("api/app/config");
        }
    }

    private static void assertClosesWithConfigError(MainActivity activity) throws InterruptedException {
        // Polls at most 300 times, each round sleeping 20 ms so network threads can answer and
        // then moving the clock 1 s so retry delays elapse: up to 300 s of clock for the five
        // tries.
        for (int i = 0; i < 300 && !activity.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        assertTrue(activity.isFinishing());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("加载配置错误"));
    }

    @Test
    public void mainScreenStillAsksForTheSettingsWhenTheSchoolListCannotBeHad() throws Exception {
        // Without a school list the settings request is still made; it fails as in the test above,
        // and the config-error toast shows that it was sent.
        ApiFixture.remove("api/app/getSchool");
        try {
            Robolectric.buildActivity(MainActivity.class).setup();
            // String.valueOf turns a missing toast into the text "null", so the check reads false
            // instead of throwing while no toast has been shown.
            ApiFixture.idleUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("加载配置错误"));
            assertTrue(ShadowToast.getTextOfLatestToast().startsWith("加载配置错误"));
        } finally {
            ApiFixture.put("api/app/getSchool", SCHOOLS);
        }
    }

    /**
     * ARouter keeps the application it was started with, which under Robolectric is that of the
     * first test of the run, so each path is opened from this test's application; a route that
     * comes within half a second of the last one is dropped.
     */
    @Test
    public void routerPathsOpenTheirActivities() throws Exception {
        // courseId is passed as a string extra and is read back from the started intent below.
        ARouter.getInstance().build("/course/detail").withString("courseId", "12").navigation(RuntimeEnvironment.getApplication());
        Intent detail = ApiFixture.awaitStartedActivity();
        assertEquals(WxCourseDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("12", detail.getStringExtra("courseId"));

        // One second of clock clears the half-second repeat window, so the second route is not
        // dropped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ARouter.getInstance().build("/main/home").navigation(RuntimeEnvironment.getApplication());
        assertEquals(MainActivity.class.getName(), ApiFixture.awaitStartedActivity().getComponent().getClassName());
    }
}
