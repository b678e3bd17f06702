/*
 * Checks the about page's rating and update items and the eye protection setting under
 * Robolectric, with school and config answers registered once for the class. The rating tests read
 * the intent or the toast that a click on the rating item produces. The update test first lets a
 * main screen load its settings and request the latest version. It then clicks the update item
 * twice, once with a version answer and once without. The eye protection test turns the setting on
 * through MainRnProvider and reruns AppServicesTask before it checks a newly created activity.
 */
package com.nj.baijiayun.module_public;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nj.baijiayun.ApiFixture;
import com.nj.baijiayun.launch.AppServicesTask;
import com.nj.baijiayun.module_main.MainActivity;
import com.nj.baijiayun.module_main.rn.MainRnProvider;
import com.nj.baijiayun.module_public.ui.AboutActivity;

import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The about page's rating and update check, and the eye protection switch.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutAndEyeProtectionTest {

    @BeforeClass
    public static void serve() throws Exception {
        ApiFixture.start();
        ApiFixture.put("api/app/getSchool", "{\"code\":200,\"data\":[{\"city\":[{\"schools\":[{\"school_id\":3}]}]}]}");
        // A successful config answer with empty setting groups, so the main screen in the update
        // test gets its settings.
        ApiFixture.put("api/app/config", "{\"code\":200,\"data\":{\"project_common_setting\":{},"
                + "\"common_setting\":{},\"course_setting\":{}}}");
    }

    private static AboutActivity openAbout() {
        return Robolectric.buildActivity(AboutActivity.class).setup().get();
    }

    @Test
    public void ratingOpensTheAppsPageInTheMarket() {
        openAbout().findViewById(R.id.item_score).performClick();
        Intent market = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        // The market intent names the app's own package and must carry FLAG_ACTIVITY_NEW_TASK; the
        // flag is checked by masking, because other flags may also be set.
        assertEquals("market://details?id=com.baijiayun.zhongmujiaoyu", market.getDataString());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, market.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    @Test
    public void withoutAMarketRatingSaysSo() {
        // checkActivities(true) makes Robolectric refuse to start an activity that nothing
        // resolves, so the market intent fails and the page shows a toast instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        openAbout().findViewById(R.id.item_score).performClick();
        assertEquals("您的手机没有安装Android应用市场", ShadowToast.getTextOfLatestToast());
    }

    /** The main screen, once its settings are in, sets the update check up. */
    @Test
    public void theUpdateCheckSaysTheVersionIsTheNewestOrThatItFailed() throws Exception {
        ApiFixture.put("api/app/version/latest/2", "{\"code\":200,\"data\":{\"version_code\":1}}");
        Robolectric.buildActivity(MainActivity.class).setup();
        // Waits until the main screen has actually requested the latest version, then runs the
        // looper so the update check that screen sets up is in place before the about page opens.
        ApiFixture.idleUntil(() -> ApiFixture.server.headersOf("/api/app/version/latest/2") != null);
        shadowOf(Looper.getMainLooper()).idle();

        View update = openAbout().findViewById(R.id.item_update);
        update.performClick();
        ApiFixture.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        // The first child of the dialog's content holds the title, the message and the button at
        // indexes 0, 1 and 3.
        ViewGroup dialog = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog()
                .findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("当前版本", ((TextView) dialog.getChildAt(0)).getText().toString());
        // The server's version_code of 1 is not newer than the installed version, so the message
        // reports the current version, shown as 1.0, as the newest.
        assertEquals("1.0当前版本为最新版本", ((TextView) dialog.getChildAt(1)).getText().toString());
        assertEquals("确定", ((TextView) dialog.getChildAt(3)).getText().toString());

        // With the route removed, the same click fails, and the test waits for the failure toast
        // instead of a dialog.
        ApiFixture.remove("api/app/version/latest/2");
        update.performClick();
        ApiFixture.idleUntil(() -> "检查更新失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("检查更新失败", ShadowToast.getTextOfLatestToast());
    }

    /** The settings page's switch takes effect from the next start. */
    @Test
    public void eyeProtectionIsOffUntilSwitchedOnAndMasksScreensFromTheNextStart() {
        Activity before = Robolectric.buildActivity(Activity.class).setup().get();
        // Before the switch, a plain activity has no view tagged eye_protect_mask.
        assertNull(before.getWindow().getDecorView().findViewWithTag("eye_protect_mask"));

        new MainRnProvider().switchEyeProtect(true);
        // AppServicesTask is run again so that the new setting takes effect; the mask is then
        // looked for on an activity created afterwards, one 16 ms frame later.
        new AppServicesTask().run();
        Activity after = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        assertEquals("eye_protect_mask", ((ViewGroup) after.getWindow().getDecorView())
                .findViewWithTag("eye_protect_mask").getTag());
    }
}
