/*
 * Checks what the app's HTTP client adds to requests and takes from answers: auth and device
 * headers, the school id, a default page size, login extras, the image token, the server clock and
 * the school-switch dialog. Before each test a token is saved and the school list is awaited, so
 * headers have something to carry. Requests go through the app's own call factory, and the
 * server's recorded headers and queries are inspected per path. Later requests to a path replace
 * the record of earlier ones, which is why assertions follow each send.
 */
package com.nj.baijiayun.module_public;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nj.baijiayun.ApiFixture;
import com.nj.baijiayun.lib_http.core.HttpManager;
import com.nj.baijiayun.module_main.MainActivity;
import com.nj.baijiayun.module_public.helper.ServerClock;
import com.nj.baijiayun.module_public.helper.config.CacheManager;
import com.nj.baijiyun.rnroot.ReactInstanceHolder;
import com.sun.net.httpserver.Headers;
import com.umeng.message.PushAgent;

import java.time.Duration;

import okhttp3.Request;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * What the app's HTTP config does to every request and answer: headers, the server's clock and
 * the school-switch reminder.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpConfigTest {
    /**
     * The user_config preferences; tests write token, img_token, union_id and access_token here
     * and look for them on outgoing requests.
     */
    private SharedPreferences user;

    @BeforeClass
    public static void serve() throws Exception {
        ApiFixture.start();
        ApiFixture.put("api/app/getSchool", "{\"code\":200,\"data\":[{\"city\":[{\"schools\":[{\"school_id\":7}]}]}]}");
        ApiFixture.put("app/nav/bottom", "{\"code\":200,\"data\":{\"tabs\":[{\"title\":\"首页\",\"router\":\"Index\",\"type\":1,\"is_rn\":true}]}}");
    }

    @Before
    public void signIn() throws Exception {
        user = RuntimeEnvironment.getApplication().getSharedPreferences("user_config", 0);
        user.edit().putString("token", "t").commit();
        // Waits until the school list answer has been stored, because the schoolid header checked
        // below comes from it.
        ApiFixture.await(() -> CacheManager.getInstance().getSchool() != null);
    }

    private static void send(String pathAndQuery) throws Exception {
        // Sends a bare GET through the app's own client, so its interceptors add what the tests
        // check, and closes the response.
        HttpManager.getInstance().getClient().callFactory()
                .newCall(new Request.Builder().url(ApiFixture.server.url() + pathAndQuery).build())
                .execute().close();
    }

    @Test
    public void mainScreenRequestsCarryTheTokenTheSchoolTheDeviceAndAPageSize() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        ApiFixture.idleUntil(() -> ApiFixture.server.headersOf("/api/app/config") != null);

        Headers headers = ApiFixture.server.headersOf("/api/app/config");
        assertEquals("Bearer t", headers.getFirst("Authorization"));
        // The schoolid of 7 is the school_id from the school list registered for this class.
        assertEquals("7", headers.getFirst("schoolid"));
        assertEquals("ANDROID", headers.getFirst("DeviceType"));
        // limit=10 is appended when the request has none; an explicit limit is kept, as limit=5 in
        // the login test shows.
        assertTrue(ApiFixture.server.queryOf("/api/app/config").endsWith("&limit=10"));
    }

    @Test
    public void loginRequestsCarryThePushIdAndForTypesThreeAndFourTheThirdPartyAccount() throws Exception {
        user.edit().putString("union_id", "u").putString("access_token", "a").commit();
        String pushId = PushAgent.getInstance(RuntimeEnvironment.getApplication()).getRegistrationId();

        send("api/app/login?type=3");
        // For type 3 the query gains limit=10, the saved union_id and access_token, and the push
        // registration id as device_id; type 1 with its own limit of 5 gets only device_id.
        assertEquals("type=3&limit=10&unionid=u&access_token=a&device_id=" + pushId,
                ApiFixture.server.queryOf("/api/app/login"));
        send("api/app/login?type=1&limit=5");
        assertEquals("type=1&limit=5&device_id=" + pushId, ApiFixture.server.queryOf("/api/app/login"));
    }

    @Test
    public void imageRequestsUseTheImageTokenWhenThereIsOne() throws Exception {
        // Without img_token the normal token is sent; once one is saved it replaces the
        // Authorization header instead of being added to it, hence the check that there is only
        // one.
        send("api/app/public/img");
        assertEquals("Bearer t", ApiFixture.server.headersOf("/api/app/public/img").getFirst("Authorization"));
        user.edit().putString("img_token", "i").commit();
        send("api/app/public/img");
        assertEquals(1, ApiFixture.server.headersOf("/api/app/public/img").get("Authorization").size());
        assertEquals("Bearer i", ApiFixture.server.headersOf("/api/app/public/img").getFirst("Authorization"));
    }

    /**
     * The first answer of this start, the school list, set the clock; from then on it runs on the
     * monotonic clock, which here moves only as the test moves it.
     */
    @Test
    public void theServersDateSetsTheAppsClock() {
        // Advancing the looper one hour moves the server clock one hour ahead of wall time, which
        // does not move; 5000 ms of slack allows for real time passing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(1));
        long ahead = ServerClock.getInstance().getTimeMillis() - System.currentTimeMillis();
        assertTrue(ahead + " ms", Math.abs(ahead - Duration.ofHours(1).toMillis()) < 5000);
    }

    @Test
    public void aSchoolSwitchAnswerShowsOneReminderSaveOnSettingsPathsAndConfirmingTellsReactNative() throws Exception {
        // The main screen is on top, with its React Native page.
        Robolectric.buildActivity(MainActivity.class).setup();
        ApiFixture.put("api/app/systemSet", "{\"code\":205,\"message\":\"设置\"}");
        ApiFixture.put("api/app/message/unread", "{\"code\":205,\"message\":\"学校已停用\"}");
        // An answer that is not JSON must pass through without a dialog or an error.
        ApiFixture.put("api/app/plain", "not json");
        send("api/app/plain");
        // Code 205 on the settings path shows no dialog.
        send("api/app/systemSet");
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());

        send("api/app/message/unread");
        // Two code 205 answers from another path still give only one dialog.
        send("api/app/message/unread");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        ViewGroup dialog = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog()
                .findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("学校已停用", ((TextView) dialog.getChildAt(1)).getText().toString());
        // Child 3 is the confirm button: clicking it closes the dialog and emits
        // switchToDefaultSchool to the React Native context.
        dialog.getChildAt(3).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ReactInstanceHolder.getInstance().getCurrentReactContext().getJSCalls().toString()
                .contains("emit[switchToDefaultSchool, ]"));
    }
}
