/*
 * Checks how React Native screens are hosted: the main screen's bottom tab, a standalone React
 * screen and the view preloader. The class serves a school, an almost empty config and a bottom
 * nav whose first tab is marked is_rn. Tests search the view tree for a ReactRootView and read its
 * module name and launch options. Back presses are checked through the JS calls recorded on the
 * current context of the host that ReactNativeService holds.
 */
package com.nj.baijiyun.rnroot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.ReactContext;
import com.nj.baijiayun.ApiFixture;
import com.nj.baijiayun.module_main.MainActivity;
import com.nj.baijiayun.module_main.R;
import com.nj.baijiayun.module_main.ui.BaseAppReactActivity;
import com.nj.baijiayun.rn_interface.services.ReactNativeService;
import com.nj.baijiyun.rnroot.fragment.RnLaunchParams;
import com.nj.baijiyun.rnroot.fragment.RnPreloader;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The React Native host: the app's React Native screens, started through it, and its back
 * handling.
 */
@RunWith(RobolectricTestRunner.class)
public class RnHostTest {

    @BeforeClass
    public static void serve() throws Exception {
        ApiFixture.start();
        ApiFixture.put("api/app/getSchool", "{\"code\":200,\"data\":[{\"city\":[{\"schools\":[{\"school_id\":3}]}]}]}");
        ApiFixture.put("api/app/config", "{\"code\":200,\"data\":{\"common_setting\":{},\"course_setting\":{}}}");
        // The first tab, router Index, is the React Native one; the second has no is_rn flag.
        ApiFixture.put("app/nav/bottom", "{\"code\":200,\"data\":{\"tabs\":["
                + "{\"title\":\"首页\",\"router\":\"Index\",\"type\":1,\"is_rn\":true},"
                + "{\"title\":\"学习\",\"router\":\"StudyCalendar\",\"type\":1}]}}");
    }

    private static ReactContext jsContext() {
        // The current context of the host's instance manager, whose getJSCalls list the tests
        // count.
        return ((ReactNativeHost) ReactNativeService.getRnService().getReactNativeHost())
                .getReactInstanceManager().getCurrentReactContext();
    }

    /** The root view in the view tree, or null. */
    private static ReactRootView findRoot(View view) {
        if (view instanceof ReactRootView) {
            return (ReactRootView) view;
        }
        // The loop condition also stops at views that are not ViewGroups, since they have no
        // children to search.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ReactRootView found = findRoot(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void mainScreenShowsItsReactNativeTabThroughTheHost() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup content = activity.findViewById(R.id.main_content);
        // The tabs come from the API, so the test waits until a root view appears.
        ApiFixture.idleUntil(() -> findRoot(content) != null);

        ReactRootView root = findRoot(content);
        // The tab with router Index runs BaijiayunApp with launchOptions Home, and the tab's title
        // is passed as title.
        assertEquals("BaijiayunApp", root.getModuleName());
        assertEquals("Home", root.getLaunchOptions().getString("launchOptions"));
        assertEquals("首页", root.getLaunchOptions().getString("title"));
    }

    @Test
    public void reactScreenShowsItsPathAndHandsBackToJsFirst() {
        Bundle params = new Bundle();
        params.putString("courseId", "12");
        // The path extra becomes launchOptions, and each entry of the params bundle is copied into
        // the launch options.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BaseAppReactActivity.class)
                .putExtra("path", "CourseDetail").putExtra("params", params);
        BaseAppReactActivity<?> activity = Robolectric.buildActivity(BaseAppReactActivity.class, intent).setup().get();

        ReactRootView root = findRoot(activity.findViewById(com.nj.baijiayun.module_public.R.id.frameLayout));
        assertEquals("CourseDetail", root.getLaunchOptions().getString("launchOptions"));
        assertEquals("12", root.getLaunchOptions().getString("courseId"));
        // Counts the JS calls before the back press, so only the new one is checked.
        int sent = jsContext().getJSCalls().size();
        assertFalse(activity.isFinishing());

        // Back is sent to JS as hardwareBackPress, and the activity then finishes.
        activity.onBackPressed();
        List<ReactContext.JSCall> calls = jsContext().getJSCalls();
        assertEquals(sent + 1, calls.size());
        assertEquals("hardwareBackPress", calls.get(sent).args[0]);
        assertTrue(activity.isFinishing());
    }

    /** The launch task preloads one view for the app's JS application; later preloads keep it. */
    @Test
    public void preloaderKeepsOneViewPerApplicationUntilDestroyed() {
        // Launch params for BaijiayunApp with null params, used as the preloader key.
        RnLaunchParams app = new RnLaunchParams("BaijiayunApp", null);
        ReactRootView preloaded = RnPreloader.getView(app);
        // The preloaded view carries launchOptions preLoad.
        assertEquals("preLoad", preloaded.getLaunchOptions().getString("launchOptions"));
        // Preloading under another path keeps the existing view instead of replacing it.
        ReactNativeService.getRnService().preload(RuntimeEnvironment.getApplication(), "Other", null);
        assertSame(preloaded, RnPreloader.getView(app));

        // After destroyView, the next preload makes a new view with the new path, still found
        // under the BaijiayunApp key.
        RnPreloader.destroyView(app);
        ReactNativeService.getRnService().preload(RuntimeEnvironment.getApplication(), "Other", null);
        assertEquals("Other", RnPreloader.getView(app).getLaunchOptions().getString("launchOptions"));
    }
}
