/*
 * Exercises the web view page reached by route and the clock-in poster page. The web tests find
 * the WebView inside the fragment in frameLayout and call its "android" JavaScript interface by
 * reflection with JSON actions. What the page is sent back is read as the last evaluated
 * JavaScript. Uploads go through a picker activity whose result is fed back by hand. The poster
 * test first makes the template request fail and retries through the status view. It then lays the
 * page out so the share grid has cells, and clicks a target.
 */
package com.nj.baijiayun.module_public;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.nj.baijiayun.ApiFixture;
import com.nj.baijiayun.basic.utils.LiveDataBus;
import com.nj.baijiayun.module_public.helper.share_login.ShareInfo;
import com.nj.baijiayun.module_public.temple.BaseAppWebViewActivity;
import com.nj.baijiayun.module_public.ui.ClockInShareActivity;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import sharetargets.ShareTargets;

/**
 * The public route group's web page, with the actions its JS asks for (uploads among them), and the clock-in poster
 * page, which renders its template and hands the picture to a share target.
 */
@RunWith(RobolectricTestRunner.class)
public class WebPageAndPosterTest {

    @BeforeClass
    public static void serve() throws Exception {
        ApiFixture.start();
    }

    @Before
    public void apart() {
        // Runs pending main-looper work and empties the recorded shares, so each test reads
        // shared() from index 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        ShareTargets.clear();
    }

    private static WebView systemView(BaseAppWebViewActivity activity) {
        ViewGroup fragmentRoot = activity.findViewById(R.id.frameLayout);
        // The WebView is the first child of the fragment's root, which is the first child of
        // frameLayout; a change to that layout breaks every test here.
        return (WebView) ((ViewGroup) fragmentRoot.getChildAt(0)).getChildAt(0);
    }

    /** Calls the page's "android" object as the page's JS does. */
    private static void js(WebView view, String json) throws Exception {
        Object bridge = shadowOf(view).getJavascriptInterface("android");
        // The bridge method is found by name through reflection; setAccessible lets the call go
        // through even if the bridge class is not public.
        java.lang.reflect.Method action = bridge.getClass().getMethod("action", String.class);
        action.setAccessible(true);
        action.invoke(bridge, json);
        // Idles the main looper so that work the action posts has run before the caller checks the
        // page.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String lastJs(WebView view) {
        // Only the last script is kept, so each check must come right after the call it expects.
        return shadowOf(view).getLastEvaluatedJavascript();
    }

    @Test
    public void webPageOpensByRouteAndRunsItsJsActions() throws Exception {
        ARouter.getInstance().build("/public/web_view").withString("url", "http://localhost/page.html")
                .navigation(RuntimeEnvironment.getApplication());
        Intent intent = ApiFixture.awaitStartedActivity();
        BaseAppWebViewActivity activity = Robolectric.buildActivity(BaseAppWebViewActivity.class, intent).setup().get();
        WebView page = systemView(activity);
        // The route's url extra is loaded exactly as given.
        assertEquals("http://localhost/page.html", shadowOf(page).getLastLoadedUrl());

        // Share: one icon however often the page asks, and a tap asks the page for its share info.
        Toolbar toolbar = activity.getToolBar();
        int before = toolbar.getChildCount();
        js(page, "{\"action\":\"share\"}");
        js(page, "{\"action\":\"share\"}");
        // Two share actions add only one toolbar child.
        assertEquals(before + 1, toolbar.getChildCount());
        toolbar.getChildAt(toolbar.getChildCount() - 1).performClick();
        // Tapping the icon evaluates a call to the page's getShareInfo handler.
        assertTrue(lastJs(page).contains("\"handlerName\":\"getShareInfo\""));

        // Observe: the page's function 2 runs each time the channel turns true, not on false.
        js(page, "{\"action\":\"observe\",\"data\":{\"key\":\"web_test\",\"index\":2}}");
        LiveDataBus.get().with("web_test").setValue(false);
        shadowOf(Looper.getMainLooper()).idle();
        // Setting false sends nothing, so the last script is still the getShareInfo call.
        assertTrue(lastJs(page).contains("getShareInfo"));
        LiveDataBus.get().with("web_test").setValue(true);
        shadowOf(Looper.getMainLooper()).idle();
        // On true, the page's functionInJs is called with the index as the string "2".
        assertTrue(lastJs(page).contains("\"handlerName\":\"functionInJs\",\"data\":\"2\""));

        // An action no one handles leaves the page as it was.
        js(page, "{\"action\":\"unknown\"}");
        assertEquals(before + 1, toolbar.getChildCount());
    }

    @Test
    public void pickedFilesUploadAndThePageGetsAllResultsInOneCall() throws Exception {
        // Every upload gets the same answer, so both files map to /f/1.png.
        ApiFixture.put("api/app/upload", "{\"code\":200,\"data\":{\"url\":\"/f/1.png\"}}");
        BaseAppWebViewActivity activity = Robolectric.buildActivity(BaseAppWebViewActivity.class,
                new Intent().putExtra("url", "http://localhost/form.html")).setup().get();
        WebView page = systemView(activity);
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        // Two small files in the cache directory are the picked content; their bytes do not
        // matter.
        Uri a = Uri.fromFile(Files.write(new File(dir, "a.png").toPath(), new byte[]{1, 2}).toFile());
        Uri b = Uri.fromFile(Files.write(new File(dir, "b.png").toPath(), new byte[]{3}).toFile());

        js(page, "{\"action\":\"upload\"}");
        // The upload action starts a content picker for a result.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        Intent picked = new Intent();
        // Several picked files arrive as ClipData items, one item for each file.
        picked.setClipData(new ClipData("files", new String[]{"image/png"}, new ClipData.Item(a)));
        picked.getClipData().addItem(new ClipData.Item(b));
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, picked);
        // The page gets a single functionInJs call that holds the results for all the files.
        ApiFixture.idleUntil(() -> lastJs(page) != null && lastJs(page).contains("functionInJs"));
        for (String name : List.of("a.png", "b.png")) {
            // Each result is keyed by file name inside a JSON string that is itself embedded in
            // the JSON sent to the page, which is why the quotes are escaped.
            assertTrue(lastJs(page).contains("\\\"" + name + "\\\":{\\\"url\\\":\\\"/f/1.png\\\"}"));
        }
        // One POST is made for each file.
        assertEquals(2, ApiFixture.server.posted().stream().filter(post -> post.startsWith("POST /api/app/upload")).count());

        // A failed upload tells why, and so does one the API refuses.
        ApiFixture.remove("api/app/upload");
        js(page, "{\"action\":\"upload\"}");
        // A single pick arrives as the intent's data instead of ClipData.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(a));
        ApiFixture.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        // An upload the API refuses toasts the API's message.
        ApiFixture.put("api/app/upload", "{\"code\":413,\"message\":\"文件过大\"}");
        js(page, "{\"action\":\"upload\"}");
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(a));
        ApiFixture.idleUntil(() -> "文件过大".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("文件过大", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void posterRendersItsTemplateAndSharesThePicture() throws Exception {
        // The template route is removed so that the first load fails.
        ApiFixture.remove("api/app/clock/share/5");
        // Caches WX and QQ, the two targets the poster page then lists.
        ShareFlowTest.serveShareTargets();
        ARouter.getInstance().build("/public/clock_in_share").withParcelable("shareInfo", new ShareInfo())
                .withString("id", "5").navigation(RuntimeEnvironment.getApplication());
        Intent intent = ApiFixture.awaitStartedActivity();
        ClockInShareActivity activity = Robolectric.buildActivity(ClockInShareActivity.class, intent).setup().get();
        ViewGroup banner = activity.findViewById(R.id.banner);

        // The template fails first; the retry loads it.
        ApiFixture.idleUntil(() -> ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(1)
                .getVisibility() == View.VISIBLE && banner.getChildCount() == 0);
        // The template is served only after the status view is visible and the banner is empty.
        ApiFixture.put("api/app/clock/share/5", "{\"code\":200,\"data\":{\"image\":\"/images/ad.png\"}}");
        // The status view is the content view's second child, and the retry control is its second
        // child.
        ViewGroup status = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(1);
        status.getChildAt(1).performClick();
        // The template's image becomes a single ImageView in the banner.
        ApiFixture.idleUntil(() -> banner.getChildCount() == 1);
        assertTrue(banner.getChildAt(0) instanceof ImageView);

        View root = activity.getWindow().getDecorView();
        // Lays the page out at 720 by 1280 so the RecyclerView creates its target cells.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        RecyclerView targets = activity.findViewById(R.id.recyclerView);
        // Two targets, the cached WX and QQ.
        assertEquals(2, targets.getAdapter().getItemCount());
        // The second cell is the QQ target.
        targets.getChildAt(1).performClick();
        // The picture is made and shared asynchronously, so the test waits for the first recorded
        // share.
        ApiFixture.idleUntil(() -> !ShareTargets.shared().isEmpty());

        ShareTargets.Share share = ShareTargets.shared().get(0);
        assertEquals("qq", share.target);
        // The shared bytes begin with the PNG signature, so the page was rendered into a PNG
        // image.
        assertArrayEquals(new byte[]{(byte) 0x89, 'P', 'N', 'G'}, Arrays.copyOf(share.image, 4));
    }
}
