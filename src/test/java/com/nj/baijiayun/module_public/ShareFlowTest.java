/*
 * Drives the share dialog from a loaded web post and from ShareHelper2, and checks what reaches
 * the recording ShareTargets. Before each test it stores a token and a blank user and caches WX
 * and QQ through ShareConfigTask. It then routes to the post page, builds it and marks the page as
 * finished. The tests tap the toolbar's last child and wait for the latest showing dialog. Because
 * the dialog is laid out by hand, its grid has cells to click by position. ShareTargets is cleared
 * each time, so shared() starts at index 0.
 */
package com.nj.baijiayun.module_public;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.nj.baijiayun.ApiFixture;
import com.nj.baijiayun.module_common.widget.dialog.CommonShareDialog;
import com.nj.baijiayun.module_public.bean.UserInfoBean;
import com.nj.baijiayun.module_public.helper.AccountHelper;
import com.nj.baijiayun.module_public.helper.ShareHelper2;
import com.nj.baijiayun.module_public.helper.config.CacheManager;
import com.nj.baijiayun.module_public.helper.config.task.ShareConfigTask;
import com.nj.baijiayun.module_public.helper.share_login.ShareInfo;
import com.nj.baijiayun.module_public.temple.BaseAppWebViewActivity;

import java.time.Duration;
import java.util.ArrayList;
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

import sharetargets.ShareTargets;

/**
 * A shareable web page: its toolbar icon asks the API for the share info and opens the share
 * dialog, whose targets get that info and whose report entry opens the report page; shares of a
 * given info with invite links or a made poster.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareFlowTest {
    /**
     * The web page built in openPost; every test that uses the share icon goes through it.
     */
    private BaseAppWebViewActivity activity;
    /**
     * Server URL of the post, with id 42 and u_id 9 in the query; both the share-info query and
     * the report link are checked against it.
     */
    private String postUrl;

    @BeforeClass
    public static void serve() throws Exception {
        ApiFixture.start();
    }

    /** A signed-in user opens another user's post, which has loaded. */
    @Before
    public void openPost() throws Exception {
        // Runs pending main-looper work before state is reset, so tasks from an earlier test do
        // not see the new state.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        ShareTargets.clear();
        RuntimeEnvironment.getApplication().getSharedPreferences("user_config", 0).edit().putString("token", "t").commit();
        AccountHelper.getInstance().setUserInfo(new UserInfoBean());
        serveShareTargets();
        postUrl = ApiFixture.server.url() + "post-detail/42?id=42&u_id=9";
        ARouter.getInstance().build("/public/web_view").withString("url", postUrl)
                .navigation(RuntimeEnvironment.getApplication());
        Intent intent = ApiFixture.awaitStartedActivity();
        activity = Robolectric.buildActivity(BaseAppWebViewActivity.class, intent).setup().get();
        ViewGroup fragmentRoot = activity.findViewById(R.id.frameLayout);
        WebView page = (WebView) ((ViewGroup) fragmentRoot.getChildAt(0)).getChildAt(0);
        // Calls onPageFinished directly, because no real page load happens here.
        shadowOf(page).getWebViewClient().onPageFinished(page, postUrl);
    }

    /**
     * The settings task caches WX and QQ and hands them to the dialog; a late retry of an earlier
     * class's task then reapplies the same cached targets.
     */
    static void serveShareTargets() throws Exception {
        // Only primary targets are served. The wait below needs both the cache and the dialog's
        // static bean list to hold two entries, so no dialog opens before the targets reach it.
        ApiFixture.put("api/app/shareAvailable", "{\"code\":200,\"data\":{\"primary\":[\"WX\",\"QQ\"]}}");
        new ShareConfigTask().execute();
        ApiFixture.idleUntil(() -> CacheManager.getInstance().getPrimaryShareConfig().size() == 2
                && CommonShareDialog.getShareBeans().size() == 2);
    }

    private void tapShareIcon() {
        Toolbar toolbar = activity.getToolBar();
        // The share icon is taken to be the toolbar's last child.
        toolbar.getChildAt(toolbar.getChildCount() - 1).performClick();
    }

    /** The dialog's targets by name, laid out as on screen. */
    private static List<View> targets(Dialog dialog) {
        // Measures at 1080 wide and at most 1920 tall, then lays out. RecyclerView adds its cells
        // only during layout, so without this the returned list would be empty.
        View root = dialog.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, 1080, root.getMeasuredHeight());
        RecyclerView grid = findGrid(root);
        List<View> cells = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            cells.add(grid.getChildAt(i));
        }
        return cells;
    }

    /**
     * Depth-first search for the first RecyclerView; it returns null when there is none, and
     * targets would then throw.
     */
    private static RecyclerView findGrid(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView grid = findGrid(((ViewGroup) view).getChildAt(i));
                if (grid != null) {
                    return grid;
                }
            }
        }
        return null;
    }

    private static String name(View cell) {
        // Each cell is cast to TextView, and its text is the target's label.
        return ((TextView) cell).getText().toString();
    }

    private static Dialog awaitDialog() throws Exception {
        // Waits for a dialog that is both the latest and showing, so an earlier dialog that was
        // dismissed does not count.
        ApiFixture.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void theShareIconSharesTheApiInfoToTheChosenTargetOrReportsThePost() throws Exception {
        ApiFixture.put("api/app/shareInfo", "{\"code\":200,\"data\":{\"title\":\"帖子\",\"content\":\"正文\",\"url\":\"http://x/s\"}}");
        tapShareIcon();
        List<View> cells = targets(awaitDialog());
        // The query carries id 42 from the post, type 4, the post URL encoded as UTF-8 form data,
        // share_type 0 and limit 10.
        assertEquals("id=42&type=4&url=" + java.net.URLEncoder.encode(postUrl, "UTF-8") + "&share_type=0&limit=10",
                ApiFixture.server.queryOf("/api/app/shareInfo"));
        // The two configured targets come first, and the report entry is added last.
        assertEquals(List.of("微信", "QQ", "举报"), cells.stream().map(ShareFlowTest::name).collect(java.util.stream.Collectors.toList()));

        // The first cell shares to the wx target with the title, content and URL exactly as the
        // API returned them.
        cells.get(0).performClick();
        ShareTargets.Share share = ShareTargets.shared().get(0);
        assertEquals(List.of("wx", "帖子", "正文", "http://x/s"), List.of(share.target, share.title, share.content, share.url));

        tapShareIcon();
        // Lets pending main-looper work run before the second dialog is awaited.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Index 2 is the report entry, the third cell.
        targets(awaitDialog()).get(2).performClick();
        // The report link is the server's tip path with type 4, the post id 42 and appBack=1, and
        // it is opened as a new page.
        assertEquals(ApiFixture.server.url() + "tip?type=4&id=42&appBack=1", ApiFixture.awaitStartedActivity().getStringExtra("url"));
        // Reporting shares nothing, so the earlier share is still the only one.
        assertEquals(1, ShareTargets.shared().size());
    }

    @Test
    public void invitesNameTheUserAndTargetAndThePosterIsMadeThenShared() throws Exception {
        ApiFixture.put("api/app/poster", "{\"code\":200,\"data\":\"http://x/poster.png\"}");
        ShareInfo info = new ShareInfo();
        info.setUrl("http://x/course?id=3");
        int[] shared = {0};
        ShareHelper2 helper = new ShareHelper2();
        // The callback counts finished shares in a one-element array, so the lambda can change the
        // count.
        helper.share(activity, () -> shared[0]++, info, "http://x/course?id=3");
        Dialog dialog = awaitDialog();
        targets(dialog).get(1).performClick();
        // The QQ link has invite_uid and join_from=4 added to the given link; invite_uid is 0
        // here.
        assertEquals(List.of("qq", "http://x/course?id=3&invite_uid=0&join_from=4"),
                List.of(ShareTargets.shared().get(0).target, ShareTargets.shared().get(0).url));
        assertEquals(1, shared[0]);
        assertFalse(dialog.isShowing());
        // The invite parameters go only on the shared link, and the ShareInfo keeps its own URL,
        // so a second share does not add them twice.
        assertEquals("http://x/course?id=3", info.getUrl());

        helper.share(activity, () -> shared[0]++, info, "http://x/course?id=3");
        // Here index 2 is the poster maker. The first tap asks the API for a poster and shows the
        // cover, but shares nothing yet.
        targets(awaitDialog()).get(2).performClick();
        // The cover is looked up in the first dialog, which shows that the helper uses one dialog
        // across both calls.
        View cover = dialog.findViewById(R.id.iv_share_cover);
        ApiFixture.idleUntil(() -> cover.getVisibility() == View.VISIBLE);
        // The poster request sends the course URL, form-encoded, and limit 10.
        assertEquals("url=http%3A%2F%2Fx%2Fcourse%3Fid%3D3&limit=10", ApiFixture.server.queryOf("/api/app/poster"));
        assertEquals(1, ShareTargets.shared().size());
        // A second tap, once the cover is visible, shares the poster URL returned by the API to
        // the img target.
        targets(dialog).get(2).performClick();
        assertEquals(List.of("img", "http://x/poster.png"), List.of(ShareTargets.shared().get(1).target, ShareTargets.shared().get(1).url));

        ShareInfo other = new ShareInfo();
        other.setUrl("http://x/course?id=4");
        helper.share(activity, () -> shared[0]++, other, "http://x/course?id=4");
        targets(awaitDialog()).get(1).performClick();
        // A different ShareInfo gets its own invite link, built from its own URL.
        assertEquals("http://x/course?id=4&invite_uid=0&join_from=4", ShareTargets.shared().get(2).url);
    }

    @Test
    public void thePosterTargetShowsOnceWhenTheSettingsListItToo() throws Exception {
        // IMG in the settings list must not add a second poster cell next to the one the helper
        // adds itself.
        ApiFixture.put("api/app/shareAvailable", "{\"code\":200,\"data\":{\"primary\":[\"WX\",\"IMG\"]}}");
        new ShareConfigTask().execute();
        ApiFixture.idleUntil(() -> CacheManager.getInstance().getPrimaryShareConfig().contains("IMG")
                && CommonShareDialog.getShareBeans().size() == 2);
        // The info and link are blank, because only the target list matters here.
        new ShareHelper2().share(activity, () -> { }, new ShareInfo(), "");
        assertEquals(List.of("微信", "生成海报"), targets(awaitDialog()).stream().map(ShareFlowTest::name)
                .collect(java.util.stream.Collectors.toList()));
    }

    @Test
    public void aFailedShareInfoRequestShowsItsMessageAndNoDialog() throws Exception {
        // A code other than 200 counts as a failure, and the API's message is toasted.
        ApiFixture.put("api/app/shareInfo", "{\"code\":500,\"message\":\"内容已删除\"}");
        tapShareIcon();
        ApiFixture.idleUntil(() -> "内容已删除".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("内容已删除", ShadowToast.getTextOfLatestToast());
        // Either no dialog was ever shown, or the latest one is closed.
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(ShareTargets.shared().size() > 0);
    }
}
