/*
 * Prints a transcript of the app's React Native bridge as JS would use it. callEachGroup opens
 * MainActivity, then invokes @ReactMethod methods by module and method name through reflection,
 * grouped by feature. call invokes a method, runs the main looper and prints the return value, any
 * screen that closed and the effects. callAndWait does the same for effects that come later.
 * printEffects reports what happened since the last print: JS events, opened pages, the latest
 * toast and a showing dialog.
 */
package com.nj.baijiayun;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactMethod;
import com.nj.baijiayun.module_main.MainActivity;
import com.nj.baijiayun.module_main.ui.BaseAppReactActivity;
import com.nj.baijiayun.module_public.helper.config.CacheManager;
import com.nj.baijiayun.rn_interface.services.ReactNativeService;
import com.nj.baijiyun.rnroot.RnActivityTracker;

import java.io.File;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import apiserver.ApiServer;

/**
 * Plays the JS side of the bridge: calls the app's JS-callable native methods by module and method
 * name, as JS does, and prints what comes back, the events sent to JS and the pages opened. Run it
 * with `mvn -q -B test -Dtest=JsBridgeExample -Dsurefire.failIfNoSpecifiedTests=false`; not part
 * of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
public class JsBridgeExample {
    private ReactInstanceManager manager;
    /**
     * Number of the context's recorded JS calls already printed, so each event appears once.
     */
    private int eventsSeen;

    private static ApiServer server;

    @BeforeClass
    public static void serve() throws Exception {
        // Unlike ApiFixture.start, this serves an existing folder, named by app.data or else
        // api-data. It does not release the room engine or reset the loopers.
        server = ApiServer.start(new File(System.getProperty("app.data", "api-data")));
        System.setProperty("app.host", server.url());
    }

    @Test
    public void callEachGroup() throws Exception {
        manager = ((ReactNativeHost) ReactNativeService.getRnService().getReactNativeHost()).getReactInstanceManager();
        Robolectric.buildActivity(MainActivity.class).setup();
        System.out.println("The main screen is open; JS calls:");

        group("Page routing");
        // Arguments follow the JS signatures: strings, numbers, map() objects, and null where JS
        // passes null.
        callAndWait("WLBaseActionModule", "toPage", "/course/detail", map("courseId", 12));
        call("WLBaseActionModule", "toRN", "CourseList", map("title", "课程"));
        callAndWait("WLBaseActionModule", "toWeb", "https://m.example.com/news", map("id", 3));
        call("WLBaseActionModule", "nativeBack");

        group("Info get/set");
        call("WLBaseActionModule", "setInfo", "lastTab", "Course");
        call("WLBaseActionModule", "getInfo", "lastTab");
        call("WLBaseActionModule", "getInfo", "unknown");

        group("Account");
        call("WLBaseActionModule", "getNativeAccountInfo");
        call("WLBaseActionModule", "authorLogin", 0);
        call("WLBaseActionModule", "authorLogin", 1);
        call("WLBaseActionModule", "saveInfo", "{\"token\":\"t1\",\"name\":\"Li\"}");
        call("WLBaseActionModule", "getNativeAccountInfo");
        call("WLBaseActionModule", "saveTmpInfo", "{\"token\":\"tmp\"}");
        call("WLBaseActionModule", "getNativeAccountInfo");
        call("WLBaseActionModule", "logout");
        call("WLBaseActionModule", "getNativeAccountInfo");

        group("Native actions");
        call("WLBaseActionModule", "nativeAction", "GET_APP_NAME", null);
        call("WLBaseActionModule", "nativeAction", "GET_VERSION_NAME", null);
        call("WLBaseActionModule", "nativeAction", "GET_CACHE_SIZE", null);
        call("WLBaseActionModule", "nativeAction", "switch_eye_protect", map("isOn", true));
        call("WLBaseInfoModule", "nativeInfo", "eye_protect_on");
        call("WLBaseActionModule", "nativeActionSync", "GET_APP_NAME", null);
        call("WLBaseActionModule", "nativeActionSync", "GET_VERSION_NAME", null);
        call("WLBaseActionModule", "nativeActionSync", "OTHER", null);
        call("WLBaseActionModule", "showToast", "已保存");

        // These calls wait because their effect comes from an API answer or from the router.
        group("App actions");
        callAndWait("WLBaseActionModule", "nativeAction", "CHECK_UPDATE", null);
        // The image URL points at this server's images/ad.png, which must exist in the data
        // folder.
        callAndWait("WLBaseActionModule", "saveImage", "{\"url\":\"" + server.url() + "images/ad.png\"}");
        call("WLBaseActionModule", "switchSchool", "12");
        // Printed directly, because switchSchool's effect is cached state rather than a page,
        // toast or dialog.
        System.out.println("   the app's school: " + CacheManager.getInstance().getSchoolInfo());
        callAndWait("WLBaseActionModule", "nativeAction", "HOME_PERSON_SERVER", null);

        group("Device id");
        // Sets the device's ANDROID_ID first, so getAppDeviceId has a value to work from.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "5f2c9a0e41b7d3c8");
        call("WLBaseInfoModule", "getAppDeviceId");

        group("App config");
        call("WLBaseInfoModule", "getAppConfig", "webUrl");

        group("Token");
        // getToken settles this Promise instead of returning a value; the print shows whether it
        // settled during the call.
        PromiseImpl promise = new PromiseImpl();
        call("WLBaseInfoModule", "getToken", promise);
        System.out.println("   promise settled: " + promise.isSettled());

        group("Base URL");
        call("WLBaseInfoModule", "getBaseUrlConfig");
    }

    private static void group(String name) {
        System.out.println("== " + name);
    }

    /** A JS object: name, value, name, value... */
    private static Object map(Object... entries) {
        Map<String, Object> values = new HashMap<>();
        for (int i = 0; i < entries.length; i += 2) {
            values.put((String) entries[i], entries[i + 1]);
        }
        return Arguments.makeNativeMap(values);
    }

    /**
     * Calls as call() does, half a second after the last call (the router drops a route that comes
     * sooner), for a call whose effect comes later: a route, which the router lets by off the main
     * thread, or an answer of the API. Waits for a page, a toast or a dialog.
     */
    private void callAndWait(String moduleName, String methodName, Object... args) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Clears the last dialog, so the wait below ends only on one that this call shows.
        ShadowDialog.reset();
        call(moduleName, methodName, args);
        // Gives up after about 10 s and still prints whatever did happen.
        ApiFixture.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null
                || ShadowToast.getLatestToast() != null || ShadowDialog.getLatestDialog() != null);
        printEffects(manager.getCurrentReactContext());
    }

    /**
     * Calls the JS-callable method of that name on the module of that name, then prints the return
     * value of a synchronous method and what the call made happen.
     */
    private void call(String moduleName, String methodName, Object... args) throws Exception {
        // The first module with that name and the first matching @ReactMethod that getMethods
        // returns are used. Overloads are not told apart, so invoke fails if args do not fit the
        // one found.
        for (NativeModule module : manager.getNativeModules()) {
            if (!module.getName().equals(moduleName)) {
                continue;
            }
            for (Method method : module.getClass().getMethods()) {
                ReactMethod annotation = method.getAnnotation(ReactMethod.class);
                if (annotation != null && method.getName().equals(methodName)) {
                    // Taken before the call, to tell afterwards whether this call finished the top
                    // screen.
                    Activity top = RnActivityTracker.getInstance().getTopActivity();
                    boolean wasOpen = top != null && !top.isFinishing();
                    // args is passed as the argument array, so its length must equal the method's
                    // parameter count.
                    Object result = method.invoke(module, args);
                    // Runs the main-thread work the method posted, so its effects are in place
                    // before printing.
                    shadowOf(Looper.getMainLooper()).idle();
                    // Void methods print nothing, and blocking synchronous methods show the value
                    // JS receives. Any other return value is labelled as one that JS never sees.
                    String returned = method.getReturnType() == void.class ? ""
                            : annotation.isBlockingSynchronousMethod() ? " = " + result
                            : " (asynchronous: JS gets no value; Java returned " + result + ")";
                    System.out.println("JS -> " + moduleName + "." + methodName + argList(args) + returned);
                    if (wasOpen && top.isFinishing()) {
                        System.out.println("   screen closed: " + top.getClass().getSimpleName());
                    }
                    printEffects(manager.getCurrentReactContext());
                    return;
                }
            }
        }
        // Reached only when no module and method pair matched.
        throw new IllegalArgumentException("no such JS method: " + moduleName + "." + methodName);
    }

    private void printEffects(ReactContext context) {
        List<ReactContext.JSCall> calls = context.getJSCalls();
        for (; eventsSeen < calls.size(); eventsSeen++) {
            System.out.println("   event to JS: " + calls.get(eventsSeen));
        }
        Intent started;
        // getNextStartedActivity takes each start off the queue, so the loop drains them all and
        // none is printed twice.
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            System.out.println("   page opened: " + started.getComponent().getShortClassName() + " " + started.getExtras());
            // A React page that was opened is also built and set up, so that it is actually
            // created.
            if (BaseAppReactActivity.class.getName().equals(started.getComponent().getClassName())) {
                Robolectric.buildActivity(BaseAppReactActivity.class, started).setup();
            }
        }
        if (ShadowToast.getLatestToast() != null) {
            System.out.println("   toast: " + ShadowToast.getTextOfLatestToast());
            // Reset so the same toast is not printed again.
            ShadowToast.reset();
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            // Takes the first child of the dialog's content. Each visible child is then cast to
            // TextView, so any other visible view type throws ClassCastException.
            ViewGroup content = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
            for (int i = 0; i < content.getChildCount(); i++) {
                if (content.getChildAt(i).getVisibility() == View.VISIBLE) {
                    System.out.println("   dialog: " + ((TextView) content.getChildAt(i)).getText());
                }
            }
            // Dismissed so that it is no longer showing at the next print.
            dialog.dismiss();
        }
    }

    private static String argList(Object[] args) {
        StringBuilder out = new StringBuilder("(");
        for (int i = 0; i < args.length; i++) {
            // Strings are quoted and Promises print as promise. Everything else prints with its
            // own text, null included.
            Object arg = args[i] instanceof String ? "\"" + args[i] + "\"" : args[i] instanceof Promise ? "promise" : args[i];
            out.append(i == 0 ? "" : ", ").append(arg);
        }
        return out.append(")").toString();
    }
}
