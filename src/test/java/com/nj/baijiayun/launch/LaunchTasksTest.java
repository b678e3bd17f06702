/*
 * Checks, one effect per test, what BjyApp's start-up tasks leave behind under Robolectric.
 * @BeforeClass starts ApiFixture and serves a school list before any test's application is
 * created. Most tests read the global singletons the tasks configure, such as CacheManager,
 * HttpManager, ARouter and AutoSizeConfig, without calling the tasks themselves. The exception is
 * AppServicesTask, which is run again by hand after a preference has been written.
 */
package com.nj.baijiayun.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.RuntimeEnvironment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.nj.baijiayun.BjyApp;
import com.nj.baijiayun.ApiFixture;
import com.nj.baijiayun.lib_http.core.HttpManager;
import com.nj.baijiayun.module_main.ui.AdActivity;
import com.nj.baijiayun.module_public.helper.config.CacheManager;
import com.nj.baijiayun.module_public.manager.ModuleManager;
import com.nj.baijiayun.refresh.SmartRefreshLayout;
import com.nj.baijiayun.refresh.smartrv.SmartRvManager;
import com.nj.baijiayun.rn_interface.services.ReactNativeService;
import com.nj.baijiyun.rnroot.host.RnServiceImpl;

import io.reactivex.plugins.RxJavaPlugins;
import me.jessyan.autosize.AutoSizeConfig;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The launch tasks that BjyApp runs at start, each seen through its effect.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTasksTest {

    @BeforeClass
    public static void serve() throws Exception {
        ApiFixture.start();
        // Two schools are served: school_id 7 first and then 8, which has no name. The test
        // expects the first one, 7.
        ApiFixture.put("api/app/getSchool", "{\"code\":200,\"data\":[{\"city\":[{\"schools\":"
                + "[{\"school_id\":7,\"school_name\":\"First\"},{\"school_id\":8}]}]}]}");
    }

    @Test
    public void schoolListTaskStoresTheFirstSchoolFromTheApi() throws Exception {
        // await polls until a school is cached, because the request is answered asynchronously.
        ApiFixture.await(() -> CacheManager.getInstance().getSchool() != null);
        assertEquals(7, CacheManager.getInstance().getSchool().getSchoolId());
        // The HTTP client's base url must be the fixture server's url.
        assertEquals(ApiFixture.server.url(), HttpManager.getInstance().getClient().baseUrl().toString());
    }

    @Test
    public void mainThreadTasksAreDoneWhenTheAppHasStarted() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof BjyApp);
        // Building a route needs ARouter to have been initialised at start.
        assertNotNull(ARouter.getInstance().build("/public/login"));
        assertTrue(ReactNativeService.getRnService() instanceof RnServiceImpl);
        assertNotNull(RxJavaPlugins.getErrorHandler());

        // Two children are expected after configRefreshView has been applied to this fresh layout.
        SmartRefreshLayout layout = new SmartRefreshLayout(RuntimeEnvironment.getApplication());
        SmartRvManager.getRefreshViewConfig().configRefreshView(layout);
        assertEquals(2, layout.getChildCount());
    }

    @Test
    public void appServicesMaskScreensAndRefreshModulesInTheForeground() {
        // commit() writes synchronously, so protect_eyes is already true when the task below runs.
        RuntimeEnvironment.getApplication().getSharedPreferences("simple_config", 0)
                .edit().putBoolean("protect_eyes", true).commit();
        // Run again after the preference is written, so its work starts with protect_eyes set.
        new AppServicesTask().run();
        // A one-element array lets the observer lambda count updates.
        int[] updates = {0};
        ModuleManager.getInstance().getUpdates().observeForever(user -> updates[0]++);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Idling the main looper runs the lifecycle callbacks and the work they post, which add
        // the mask and deliver the module update.
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // The mask must be the decor view's last child, that is, drawn over the content.
        View mask = decor.getChildAt(decor.getChildCount() - 1);
        assertEquals("eye_protect_mask", mask.getTag());
        assertEquals(1, updates[0]);
    }

    @Test
    public void autoSizeLeavesTheSplashScreensAloneAndAdaptsOthersToTheShorterSide() {
        // AdActivity must be exempt from adaptation.
        assertTrue(AutoSizeConfig.getInstance().getExternalAdaptManager().isCancelAdapt(AdActivity.class));
        // Starting any activity lets AutoSize take the screen's size; its recorded width must not
        // exceed its height.
        Robolectric.buildActivity(Activity.class).setup();
        AutoSizeConfig config = AutoSizeConfig.getInstance();
        assertTrue(config.getScreenWidth() <= config.getScreenHeight());
    }
}
