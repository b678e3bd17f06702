/*
 * Exercises the push-service handlers through PushAgent's deliverMessage and deliverClick. @Before
 * empties ActivityStack of activities left by earlier tests and waits until the agent's click
 * handler is a PushClickHandler whose owner's b() returns this test's application. A delivered
 * message must cause exactly one ModuleManager update. A click must start MainActivity with
 * FLAG_ACTIVITY_NEW_TASK and then the screen named by the message's url extra, unless a
 * MainActivity is already open, in which case nothing starts. The PushManager test installs that
 * class's handlers first and sets custom to "open".
 */
package com.nj.baijiayun.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.nj.baijiayun.ApiFixture;
import com.nj.baijiayun.basic.activity.ActivityStack;
import com.nj.baijiayun.module_course.ui.wx.courseDetail.WxCourseDetailActivity;
import com.nj.baijiayun.module_main.MainActivity;
import com.nj.baijiayun.module_main.home.PushManager;
import com.nj.baijiayun.module_public.manager.ModuleManager;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import java.util.Collections;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

/**
 * Push messages and notification taps handed to the push service, through the handlers of the
 * launch task (installed at app start) and of PushManager (installed by the splash screen).
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    @BeforeClass
    public static void serve() throws Exception {
        ApiFixture.start();
    }

    /**
     * JUnit makes a new instance for each test, so these are always that test's application and
     * its agent.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final PushAgent agent = PushAgent.getInstance(app);

    /**
     * Earlier tests' activities are gone with their apps; PushInitTask runs off the main thread,
     * and this app's handlers replace those of earlier tests.
     */
    @Before
    public void forgetEarlierActivitiesAndAwaitLaunchHandlers() throws Exception {
        // Removes the top activity until none is left; the loop relies on remove actually taking
        // it off the stack.
        for (Activity top; (top = ActivityStack.getInstance().getTopActivity()) != null; ) {
            ActivityStack.getInstance().remove(top);
        }
        // A handler from an earlier test's application can still be installed until PushInitTask
        // replaces it, so both the handler's type and its owner are checked.
        ApiFixture.await(() -> agent.getNotificationClickHandler() instanceof PushClickHandler
                && ((PushClickHandler) agent.getNotificationClickHandler()).owner.b() == app);
    }

    @Test
    public void launchCopyRefreshesModulesAndOpensTheMainScreenThenTheNamedScreen() throws Exception {
        assertMessageRefreshesModules();
        assertClickOpensMainThenRoutes(null);
    }

    @Test
    public void pushManagerCopyRefreshesModulesAndOpensTheMainScreenThenTheNamedScreen() throws Exception {
        PushManager.getInstance().init();
        assertMessageRefreshesModules();
        assertClickOpensMainThenRoutes("open");
    }

    @Test
    public void clickLeavesAnOpenMainScreenAlone() {
        // Only create() is called, so a MainActivity exists without going further through its
        // lifecycle.
        Robolectric.buildActivity(MainActivity.class).create();
        ShadowApplication shadow = shadowOf(app);
        // Cleared so that an intent recorded earlier can't be mistaken for one the click started.
        shadow.clearNextStartedActivities();
        agent.deliverClick(app, new UMessage());
        assertNull(shadow.getNextStartedActivity());
    }

    private void assertMessageRefreshesModules() {
        int[] updates = {0};
        // The observer may be called as soon as it is added or when the looper idles. The count is
        // reset after idling, so only the message's update is counted.
        ModuleManager.getInstance().getUpdates().observeForever(user -> updates[0]++);
        shadowOf(Looper.getMainLooper()).idle();
        updates[0] = 0;
        agent.deliverMessage(app, new UMessage());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, updates[0]);
    }

    private void assertClickOpensMainThenRoutes(String customAction) throws Exception {
        UMessage msg = new UMessage();
        // null for the handler the launch task installs, "open" for PushManager's.
        msg.custom = customAction;
        msg.extra = Collections.singletonMap("url", "/course/detail");
        agent.deliverClick(app, msg);
        // The named screen opens once the router has let its route by, over the main screen.
        ShadowApplication shadow = shadowOf(app);
        // Intents come back newest first, so the course detail, which is started after the main
        // screen, is taken before it. peek leaves the intent queued while the loop waits for it.
        ApiFixture.idleUntil(() -> WxCourseDetailActivity.class.getName().equals(
                shadow.peekNextStartedActivity().getComponent().getClassName()));
        assertEquals(WxCourseDetailActivity.class.getName(),
                shadow.getNextStartedActivity().getComponent().getClassName());
        Intent main = shadow.getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // Masking checks only that the NEW_TASK bit is set; other flags may be present as well.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, main.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }
}
