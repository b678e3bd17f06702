/*
 * Robolectric tests that call the app's two native modules directly, as JS would, and check the
 * intents started, values returned, toasts, dialogs, files, request headers and JS events. A local
 * ApiFixture server is started once with canned answers for the school list, app config and
 * latest-version paths. Before each test a React screen is built and the action and info modules
 * are found among its native modules by name. The screen's current context is kept for reading JS
 * calls, and logout clears any saved account.
 */
package com.nj.baijiyun.rnroot.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableMap;
import com.nj.baijiayun.ApiFixture;
import com.nj.baijiayun.module_course.ui.wx.courseDetail.WxCourseDetailActivity;
import com.nj.baijiayun.module_main.MainActivity;
import com.nj.baijiayun.module_main.ui.BaseAppReactActivity;
import com.nj.baijiayun.module_public.helper.config.CacheManager;
import com.nj.baijiayun.module_public.temple.BaseAppWebViewActivity;
import com.nj.baijiayun.rn_interface.services.ReactNativeService;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The native modules JS calls, as RnPackage hands them to the app's React instance.
 */
@RunWith(RobolectricTestRunner.class)
public class JsBridgeTest {
    /**
     * Stays null if no module is named WLBaseActionModule, and then every test fails at the logout
     * in setup.
     */
    private BaseActionModule action;
    private BaseInfoModule info;
    /**
     * Tests note its JS call count before acting, so that eventsFrom compares only their own
     * events.
     */
    private ReactContext js;

    /**
     * Shared by all tests; cs_link is the URL the customer-service test expects to see opened.
     */
    @BeforeClass
    public static void serve() throws Exception {
        ApiFixture.start();
        ApiFixture.put("api/app/getSchool", "{\"code\":200,\"data\":[{\"city\":[{\"schools\":[{\"school_id\":3}]}]}]}");
        ApiFixture.put("api/app/config", "{\"code\":200,\"data\":{\"project_common_setting\":{},"
                + "\"common_setting\":{\"cs_link\":\"https://cs.example/\"},\"course_setting\":{}}}");
        ApiFixture.put("api/app/version/latest/2", "{\"code\":200,\"data\":{\"version_code\":1}}");
    }

    /** JS runs once a React Native screen is open. */
    @Before
    public void openReactScreen() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BaseAppReactActivity.class).putExtra("path", "Home");
        Robolectric.buildActivity(BaseAppReactActivity.class, intent).setup();
        ReactInstanceManager manager = ((ReactNativeHost) ReactNativeService.getRnService().getReactNativeHost())
                .getReactInstanceManager();
        for (NativeModule module : manager.getNativeModules()) {
            if (module.getName().equals("WLBaseActionModule")) {
                action = (BaseActionModule) module;
            } else if (module.getName().equals("WLBaseInfoModule")) {
                info = (BaseInfoModule) module;
            }
        }
        js = manager.getCurrentReactContext();
        action.logout();
    }

    /** The main screen, once it has cached the settings and run its own update check. */
    private static void openMainScreen() throws InterruptedException {
        Robolectric.buildActivity(MainActivity.class).setup();
        // Both conditions must hold before this returns; the looper idle after it then runs the
        // work the responses posted to the main thread.
        ApiFixture.idleUntil(() -> CacheManager.getInstance().getCsLink() != null
                && ApiFixture.server.headersOf("/api/app/version/latest/2") != null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ReadableMap map(String key, Object value) {
        return Arguments.makeNativeMap(Collections.singletonMap(key, value));
    }

    /** The events sent to JS from the given index on, as "name=data". */
    private List<String> eventsFrom(int first) {
        List<ReactContext.JSCall> calls = js.getJSCalls();
        List<String> events = new ArrayList<>();
        // Events sent before first are skipped. A call's first argument is taken as the name and
        // its second as the data, so an event with no data prints as "null".
        for (ReactContext.JSCall call : calls.subList(first, calls.size())) {
            events.add(call.args[0] + "=" + call.args[1]);
        }
        return events;
    }

    @Test
    public void jsOpensAnotherReactScreen() {
        action.toRN("CourseList", map("title", "课程"));

        // Pops the oldest start not yet read; the @Before screen was built, not started, so this
        // is the intent toRN made.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BaseAppReactActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("CourseList", started.getStringExtra("path"));
        assertEquals("课程", started.getBundleExtra("params").getString("title"));
    }

    @Test
    public void nativePagesGetWholeNumbersAsIntegersAndBackClosesTheTopScreen() throws Exception {
        action.toPage("/course/detail", map("courseId", 12));
        Intent detail = ApiFixture.awaitStartedActivity();
        assertEquals(WxCourseDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("12", detail.getStringExtra("courseId"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Both values are whole numbers and must reach the page as plain digits: 12 gives "12",
        // and 3000000000, above Integer.MAX_VALUE, gives "3000000000", not the "3.0E9" that
        // Double.toString would make.
        action.toPage("/course/detail", map("courseId", 3000000000.0));
        assertEquals("3000000000", ApiFixture.awaitStartedActivity().getStringExtra("courseId"));

        // Being the last one built, this plain Activity is the top screen that nativeBack should
        // finish.
        Activity top = Robolectric.buildActivity(Activity.class).setup().get();
        action.nativeBack();
        assertTrue(top.isFinishing());
    }

    @Test
    public void infoSetByJsIsReadBack() {
        action.setInfo("lastTab", "Course");
        assertEquals("Course", action.getInfo("lastTab"));
        assertNull(action.getInfo("never-set"));
    }

    @Test
    public void savedAccountLastsUntilLogoutAndRunOnlyInfoComesFirst() {
        action.saveInfo("{\"token\":\"t1\"}");
        assertEquals("{\"token\":\"t1\"}", action.getNativeAccountInfo());
        // While run-only info is set, getNativeAccountInfo returns it over the saved account;
        // logout clears both, so the read after it is null.
        action.saveTmpInfo("{\"token\":\"tmp\"}");
        assertEquals("{\"token\":\"tmp\"}", action.getNativeAccountInfo());
        action.logout();
        assertNull(action.getNativeAccountInfo());
    }

    @Test
    public void activeLoginAsksJsToSignInAndReportsTheSavedAccount() {
        int sent = js.getJSCalls().size();
        // Trace: authorLogin(0) answers at once with success=false. authorLogin(1) sends goToLogin
        // with no data, and the later saveInfo("u1") then sends authorLogin with success=true and
        // that info.
        action.authorLogin(0);
        action.authorLogin(1);
        action.saveInfo("u1");
        assertEquals(List.of("authorLogin={success=false}", "goToLogin=null",
                "authorLogin={success=true, info=u1}"), eventsFrom(sent));
    }

    @Test
    public void nativeActionsAnswerByEventOrReturnValueAndIgnoreUnknownOnes() {
        int sent = js.getJSCalls().size();
        // nativeAction answers by event, so an unknown action shows only as a missing event;
        // nativeActionSync answers by return value and gives "" for one.
        action.nativeAction("GET_APP_NAME", null);
        action.nativeAction("unknown", null);
        assertEquals(List.of("GET_APP_NAME=Learning"), eventsFrom(sent));
        assertEquals("1.0", action.nativeActionSync("GET_VERSION_NAME", null));
        assertEquals("", action.nativeActionSync("unknown", null));

        // Read back through the other module as "true", so both modules share the setting.
        action.nativeAction("switch_eye_protect", map("isOn", true));
        assertEquals("true", info.nativeInfo("eye_protect_on"));
        assertNull(info.nativeInfo("unknown"));

        action.showToast("已保存");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("已保存", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void infoModuleGivesTheDeviceIdAndTheAppsHosts() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "d-1");
        assertEquals("d-1", info.getAppDeviceId());
        String host = ApiFixture.server.url();
        assertEquals(host, info.getAppConfig("webUrl"));
        assertNull(info.getAppConfig("unknown"));
        ReadableMap urls = info.getBaseUrlConfig();
        assertEquals(host, urls.getString("baseUrl"));
        assertEquals(host, urls.getString("webUrl"));
    }

    @Test
    public void checkUpdateRunsTheAppsUpdateCheck() throws Exception {
        openMainScreen();
        action.nativeAction("CHECK_UPDATE", null);
        ApiFixture.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        // The message is the second child of the content frame's root view; this lookup follows
        // the dialog's layout.
        ViewGroup dialog = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog()
                .findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("1.0当前版本为最新版本", ((TextView) dialog.getChildAt(1)).getText().toString());
    }

    @Test
    public void saveImageSavesTheNamedImageToTheAlbum() throws Exception {
        ApiFixture.putImage("images/poster.png");
        // The JSON carries the image's full fixture URL; the file is expected in the public
        // Pictures folder under the URL's last segment, poster.png.
        action.saveImage("{\"url\":\"" + ApiFixture.server.url() + "images/poster.png\"}");
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "poster.png");
        ApiFixture.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("保存至相册" + saved.getAbsolutePath(), ShadowToast.getTextOfLatestToast());
        assertTrue(saved.isFile());
    }

    @Test
    public void aSwitchedSchoolGoesWithTheFollowingRequests() throws Exception {
        // Switched before the main screen opens, so the config request made at its start is
        // expected to carry the id; headersOf gives the latest request's headers for that path.
        action.switchSchool("12");
        openMainScreen();
        assertEquals("12", ApiFixture.server.headersOf("/api/app/config").getFirst("schoolid"));
    }

    @Test
    public void personServerOpensTheSettingsCustomerServiceLinkInTheWebPage() throws Exception {
        openMainScreen();
        // Drops intents started during the main screen's start-up, so the awaited intent is the
        // page this action opens.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        action.nativeAction("HOME_PERSON_SERVER", null);
        Intent page = ApiFixture.awaitStartedActivity();
        assertEquals(BaseAppWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://cs.example/", page.getStringExtra("url"));
    }
}
