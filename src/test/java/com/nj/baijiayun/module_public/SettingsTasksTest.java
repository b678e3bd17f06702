/*
 * Starts the main screen against canned settings responses and checks what its loading tasks write
 * to the cache_manager preferences and expose through CacheManager. Responses for the school list,
 * app config, login config and share targets are registered once for the class. The test waits
 * until the last cache keys exist and a request to the version endpoint has been seen. Only then
 * does it assert, so every task has run first.
 */
package com.nj.baijiayun.module_public;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.nj.baijiayun.ApiFixture;
import com.nj.baijiayun.module_main.MainActivity;
import com.nj.baijiayun.module_public.helper.config.CacheManager;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The settings tasks that the main screen runs as it loads, filling the cache.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTasksTest {

    @BeforeClass
    public static void serve() throws Exception {
        ApiFixture.start();
        // The school list is nested as data, city, schools, with a single school_id of 3.
        ApiFixture.put("api/app/getSchool", "{\"code\":200,\"data\":[{\"city\":[{\"schools\":[{\"school_id\":3}]}]}]}");
        ApiFixture.put("api/app/config", "{\"code\":200,\"data\":{"
                + "\"project_common_setting\":{\"domain\":\"d1\"},\"point_info\":{\"name\":\"积分\"},"
                + "\"other_setting\":{\"x\":1},\"system_webConfig\":{\"title\":\"学堂\"},"
                + "\"common_setting\":{\"cs_link\":\"https://cs.example/\"},\"course_setting\":{\"recorded_event\":2}}}");
        ApiFixture.put("api/app/oauth", "{\"code\":200,\"data\":{\"wx_appid\":\"wx1\"}}");
        ApiFixture.put("api/app/shareAvailable", "{\"code\":200,\"data\":{\"primary\":[\"WX\",\"QQ\"],\"secondary\":[\"IMG\"]}}");
    }

    @Test
    public void theMainScreenCachesTheSettingsTheLoginAndShareConfigsAndGoesOn() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        SharedPreferences cache = RuntimeEnvironment.getApplication().getSharedPreferences("cache_manager", 0);
        // Also waits for the version request, so the settings tasks are done before any assertion
        // reads the cache.
        ApiFixture.idleUntil(() -> cache.contains("course_setting") && cache.contains("oauth_config")
                && cache.contains("share_available")
                && ApiFixture.server.headersOf("/api/app/version/latest/2") != null);

        assertEquals("d1", CacheManager.getInstance().getAppConfig().getDomain());
        // The whole config is stored under app_config with camel-cased keys, so point_info is
        // found as pointInfo.
        assertTrue(cache.getString("app_config", "").contains("\"pointInfo\":{\"name\":\"积分\"}"));
        // The expected 1.0 shows that the stored value is the object written out again after
        // parsing, with the integer read as a double, rather than the served text.
        assertEquals("{\"x\":1.0}", cache.getString("other_setting", null));
        assertEquals("{\"title\":\"学堂\"}", cache.getString("system_web_config", null));
        assertEquals("{\"cs_link\":\"https://cs.example/\"}", cache.getString("common_setting", null));
        // cs_link is also stored on a key of its own, taken out of common_setting.
        assertEquals("https://cs.example/", cache.getString("cs_link", null));
        assertEquals("{\"recorded_event\":2}", cache.getString("course_setting", null));
        assertEquals("{\"wx_appid\":\"wx1\"}", cache.getString("oauth_config", null));
        // The primary and secondary share lists keep the order in which they were served.
        assertEquals(List.of("WX", "QQ"), CacheManager.getInstance().getPrimaryShareConfig());
        assertEquals(List.of("IMG"), CacheManager.getInstance().getSecondaryShareConfig());
    }
}
