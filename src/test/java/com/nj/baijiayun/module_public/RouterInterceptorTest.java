/*
 * Tests router paths that the interceptor turns into other pages, and the guard that drops a route
 * arriving within half a second of the last. Each test first empties ActivityStack and pauses
 * frames, so pages open from this test's application and the clock moves only when the test moves
 * it. open reports an interrupt through a shared boolean array. Tests that route more than once
 * wait out the 500 ms guard between routes.
 */
package com.nj.baijiayun.module_public;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.nj.baijiayun.ApiFixture;
import com.nj.baijiayun.basic.activity.ActivityStack;
import com.nj.baijiayun.basic.utils.LiveDataBus;
import com.nj.baijiayun.module_course.ui.wx.learnCalendar.LearnCalendarNewActivty;
import com.nj.baijiayun.module_main.MainActivity;
import com.nj.baijiayun.module_main.ui.BaseAppReactActivity;
import com.nj.baijiayun.module_public.event.PageJumpEvent;

import java.time.Duration;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

/**
 * Routes that the router's interceptor sends elsewhere, and routes coming too fast.
 */
@RunWith(RobolectricTestRunner.class)
public class RouterInterceptorTest {

    @BeforeClass
    public static void serve() throws Exception {
        ApiFixture.start();
    }

    /**
     * Earlier tests' activities are gone with their apps, so pages open from this app; frames are
     * drawn only as the clock is advanced, so that they don't move it on by themselves.
     */
    @Before
    public void forgetEarlierActivitiesAndHoldFrames() {
        ShadowChoreographer.setPaused(true);
        // Pops the top activity until the stack is empty, so no activity left from an earlier
        // test's application is used to start pages.
        for (Activity top; (top = ActivityStack.getInstance().getTopActivity()) != null; ) {
            ActivityStack.getInstance().remove(top);
        }
    }

    /** Opens the route; the answer turns true if the router drops it. */
    private static boolean[] open(String path, String key, boolean value) {
        // A one-element array lets the anonymous callback set the result after open has returned;
        // the router may interrupt later, so callers wait on it.
        boolean[] dropped = {false};
        ARouter.getInstance().build(path).withBoolean(key, value).navigation(RuntimeEnvironment.getApplication(),
                new NavCallback() {
                    @Override
                    public void onArrival(Postcard postcard) {
                    }

                    @Override
                    public void onInterrupt(Postcard postcard) {
                        dropped[0] = true;
                    }
                });
        return dropped;
    }

    private static void waitOutTheRepeatGuard() {
        // 500 ms is the guard's span; the last test shows that 499 ms is still inside it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void myCoursesCourseSelectionAndDistributionGoodsOpenTheirReactNativePages() throws Exception {
        // The extra's key and value play no part here; the path alone decides which React Native
        // page name is sent in the path extra.
        open("/course/my_course", "any", true);
        Intent myCourses = ApiFixture.awaitStartedActivity();
        assertEquals(BaseAppReactActivity.class.getName(), myCourses.getComponent().getClassName());
        assertEquals("MyCourse", myCourses.getStringExtra("path"));

        waitOutTheRepeatGuard();
        open("/main/select_course", "free", true);
        Intent selection = ApiFixture.awaitStartedActivity();
        assertEquals("SelectCourse", selection.getStringExtra("path"));
        // Extras given to the route are passed on inside the params bundle.
        assertEquals(true, selection.getBundleExtra("params").getBoolean("free"));

        waitOutTheRepeatGuard();
        open("/distribution/goods", "any", true);
        assertEquals("Distribution", ApiFixture.awaitStartedActivity().getStringExtra("path"));
    }

    @Test
    public void theLearningCalendarOpensFromTheMainScreenAndIsOtherwiseShownAsAMainScreenPage() throws Exception {
        open("/course/learn_calendar", "isFromMain", true);
        assertEquals(LearnCalendarNewActivty.class.getName(),
                ApiFixture.awaitStartedActivity().getComponent().getClassName());

        PageJumpEvent[] jump = {null};
        // Records the latest PageJumpEvent; the reset after registering clears any value that
        // LiveData delivers at once on observe.
        LiveDataBus.get().with(PageJumpEvent.class.getName()).observeForever(event -> jump[0] = (PageJumpEvent) event);
        jump[0] = null;
        waitOutTheRepeatGuard();
        // Without isFromMain the calendar is not started; a jump to the main screen's
        // StudyCalendar page is posted instead.
        open("/course/learn_calendar", "isFromMain", false);
        ApiFixture.idleUntil(() -> jump[0] != null);
        assertEquals("StudyCalendar", jump[0].getPage());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aRouteWithinHalfASecondOfTheLastIsDropped() throws Exception {
        open("/main/home", "any", true);
        assertEquals(MainActivity.class.getName(), ApiFixture.awaitStartedActivity().getComponent().getClassName());
        // At 499 ms after the first route the second is inside the guard and interrupted; one more
        // millisecond, 500 in all, lets the third through.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(499));
        boolean[] dropped = open("/main/home", "any", true);
        ApiFixture.idleUntil(() -> dropped[0]);
        assertTrue(dropped[0]);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        open("/main/home", "any", true);
        assertEquals(MainActivity.class.getName(), ApiFixture.awaitStartedActivity().getComponent().getClassName());
    }
}
