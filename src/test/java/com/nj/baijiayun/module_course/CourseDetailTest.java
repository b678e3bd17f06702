/*
 * Robolectric tests that drive the course detail activity through ApiFixture. Each test registers
 * JSON answers per API path, opens the page through its router path with open(), and then reads
 * views, taps them, and inspects the logged requests, toasts, dialogs and started intents. open()
 * is the shared entry point, and it returns only after loading has finished. LostRoutes and
 * LostRoutesGroup plug a degrade service into the router's index, so that routes no screen handles
 * are collected in a list; LearnCalendarTest registers the same pair. Several tests reuse course
 * ids 7 and 8, so each one puts its own answer for those paths before opening the page.
 */
package com.nj.baijiayun.module_course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.core.RouteIndex;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.service.DegradeService;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;
import com.alibaba.android.arouter.launcher.ARouter;
import com.nj.baijiayun.ApiFixture;
import com.nj.baijiayun.basic.utils.LiveDataBus;
import com.nj.baijiayun.module_course.ui.wx.courseDetail.WxCourseDetailActivity;
import com.nj.baijiayun.module_public.config.UrlConfig;

import java.time.Duration;
import java.util.ArrayList;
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

/**
 * The course detail page, opened by its route, and its actions, against the API stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseDetailTest {
    /**
     * Course info shared by several tests. Price 99 renders as ¥99.00, valid_time 30 renders as a
     * 30-day validity, and content is the HTML that the description view loads unchanged.
     */
    private static final String COURSE = "{\"id\":7,\"title\":\"高等数学\",\"price\":99,\"course_type\":2,"
            + "\"valid_type\":1,\"valid_time\":30,\"content\":\"<p>微积分</p>\"}";
    /**
     * Route entry for LostRoutes as a provider in the coursetest group. serve() uses it twice: as
     * that group's only route, and as the provider registered under DegradeService's class name.
     */
    private static final RouteMeta LOST_ROUTES = RouteMeta.build(RouteType.PROVIDER, LostRoutes.class,
            "/coursetest/lost", "coursetest", null, -1, Integer.MIN_VALUE);

    /** Keeps the routes no screen answers, as ARouter hands them over. */
    public static class LostRoutes implements DegradeService {
        /**
         * Static, so postcards from every test that hits a lost route end up in one list.
         */
        static final List<Postcard> lost = new ArrayList<>();

        @Override
        public void onLost(Context context, Postcard postcard) {
            lost.add(postcard);
        }

        @Override
        public void init(Context context) {
        }
    }

    /**
     * Group loader the router calls for the coursetest group. It puts the single LOST_ROUTES entry
     * into the map, keyed by its path.
     */
    public static class LostRoutesGroup implements IRouteGroup {
        @Override
        public void loadInto(Map<String, RouteMeta> atlas) {
            atlas.put(LOST_ROUTES.getPath(), LOST_ROUTES);
        }
    }

    @BeforeClass
    public static void serve() throws Exception {
        ApiFixture.start();
        // Registers a root that maps the coursetest group to LostRoutesGroup, and a provider index
        // that maps DegradeService's class name to LOST_ROUTES. When the router looks up its
        // degrade service, it therefore resolves to LostRoutes.
        RouteIndex.register(new IRouteRoot[]{routes -> routes.put("coursetest", LostRoutesGroup.class)},
                new IProviderGroup[]{providers -> providers.put(DegradeService.class.getName(), LOST_ROUTES)});
    }

    /**
     * Wraps course info in a full success answer with two teachers, one coupon and a commission of
     * "9.90". Only the first teacher has a teacher_id; that 1234 is the id the teacher-tap test
     * expects in the URL. As an example, the commission shows as ¥9.90 in the share-profit label.
     */
    private static String detail(String info) {
        return "{\"code\":200,\"data\":{\"info\":" + info + ",\"teachers\":[{\"teacher_id\":1234,\"name\":\"王老师\"},{\"name\":\"李老师\"}],"
                + "\"coupon\":[{\"title\":\"满100减10\"}],\"distribution\":{\"commission\":\"9.90\"}}}";
    }

    /** Course 9 sells in groups of three; one group, led by 小红, needs two more. */
    private static void serveGroupBuy(long groupEndTime) throws Exception {
        // Epoch seconds, the unit the end_time fields use. The offer ends an hour from now, while
        // the open group's end comes from the caller.
        long now = System.currentTimeMillis() / 1000;
        ApiFixture.put("api/app/courseInfo/basis_id=9", detail(COURSE));
        // Group-buy offer with id 3 and join_num 3. The id becomes the first path segment of
        // spellGroup/3 and checkSpell/3/..., and join_num gives the heading for a three-person
        // group.
        ApiFixture.put("api/app/spellGroupInfo/9/course", "{\"code\":200,\"data\":{\"id\":3,\"join_num\":3,\"price\":49,"
                + "\"end_time\":" + (now + 3600) + ",\"is_show_group\":1}}");
        // One open group, id 11, that needs left_num 2 more people. Its id becomes the second
        // segment of checkSpell/3/11 when that group's action is tapped.
        ApiFixture.put("api/app/spellGroup/3", "{\"code\":200,\"data\":{\"list\":[{\"group_id\":11,\"nickname\":\"小红\","
                + "\"left_num\":2,\"end_time\":" + groupEndTime + "}]}}");
    }

    /**
     * Opens the course by its route, as the app does, and waits for its detail; half a second
     * apart, since the router drops a route that comes sooner after the last one.
     */
    private static WxCourseDetailActivity open(int courseId) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        ARouter.getInstance().build("/course/detail").withString("courseId", String.valueOf(courseId))
                .navigation(RuntimeEnvironment.getApplication());
        // The intent the router started carries courseId in its extras. Building the activity from
        // that intent opens the page with the same arguments the route gave.
        Intent intent = ApiFixture.awaitStartedActivity();
        WxCourseDetailActivity activity = Robolectric.buildActivity(WxCourseDetailActivity.class, intent).setup().get();
        // Loading counts as done once the status view is GONE. Callers read the detail views only
        // after this returns.
        ApiFixture.idleUntil(() -> activity.findViewById(R.id.course_detail_status).getVisibility() == View.GONE);
        return activity;
    }

    /** The system web view that the description's X5 view shows its page in. */
    private static WebView descriptionView(Activity activity) {
        // Child 0 of the container is cast, so any other kind of first child throws
        // ClassCastException.
        return (WebView) ((ViewGroup) activity.findViewById(R.id.webView)).getChildAt(0);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The texts of a list's rows, once laid out as on screen. */
    private static List<String> rows(Activity activity, int listId) {
        // Laying out the whole decor view at 1080 by 1920 makes every RecyclerView on the page
        // create its visible rows, wherever that list sits in the hierarchy.
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        RecyclerView list = activity.findViewById(listId);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // A row is either a bare TextView or a group whose first child holds the text; a
            // teacher row, for example, yields the teacher's name. Rows below the 1920-pixel
            // height are not children, so they are not listed.
            texts.add(((TextView) (row instanceof TextView ? row : ((ViewGroup) row).getChildAt(0))).getText().toString());
        }
        return texts;
    }

    /** Whether the log holds the request, leaving out the page size the app adds to every request. */
    private static boolean sent(List<String> log, String request) {
        // Strips the page size whether it is the first query parameter or a later one. So "GET
        // /api/app/share/7?source=2&limit=10" compares as "GET /api/app/share/7?source=2". A POST
        // line holds the form body after a space.
        return log.stream().anyMatch(line -> line.replace("?limit=10", "").replace("&limit=10", "").equals(request));
    }

    private static Intent nextStarted() {
        // Takes the next started intent off the application's queue, or null if there is none.
        // Each call consumes one intent, so the order of calls matters.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    @Test
    public void courseOpensFromItsRouteAndShowsItsDetail() throws Exception {
        ApiFixture.put("api/app/courseInfo/basis_id=7", detail(COURSE));
        WxCourseDetailActivity activity = open(7);

        assertEquals("高等数学", text(activity, R.id.tv_course_title));
        // A price of 99 is formatted with a currency sign and two decimals.
        assertEquals("¥99.00", text(activity, R.id.tv_price));
        assertEquals("有效期：30天", text(activity, R.id.tv_valid));
        assertEquals("满100减10", text(activity, R.id.course_detail_coupons));
        assertEquals("分享赚 ¥9.90", text(activity, R.id.course_detail_share_profit));
        // A course that is neither sold out nor ended shows no reminder.
        assertEquals(View.GONE, activity.findViewById(R.id.course_detail_reminder).getVisibility());
        assertEquals(List.of("王老师", "李老师"), rows(activity, R.id.rv));
        // The HTML content reaches the inner WebView as loaded data, byte for byte as served.
        assertEquals("<p>微积分</p>", shadowOf(descriptionView(activity)).getLastLoadDataWithBaseURL().data);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.course_detail_buy).getVisibility());
    }

    /** The certificate section, the last of the detail sections, once the certificates came. */
    private static ViewGroup certSection(Activity activity) throws Exception {
        // Waits until there are four section children; the certificate section is the one at index
        // 3. rows() is called only for its layout pass, so that the certificate list gets its
        // rows.
        ViewGroup sections = activity.findViewById(R.id.course_detail_sections);
        ApiFixture.idleUntil(() -> sections.getChildCount() == 4);
        rows(activity, R.id.rv);
        return (ViewGroup) sections.getChildAt(3);
    }

    @Test
    public void certificatesShowInTheirSectionOnlyWhenTheCourseHasSome() throws Exception {
        ApiFixture.put("api/app/courseInfo/basis_id=8", detail(COURSE));
        ApiFixture.put("api/app/cert/course/8", "{\"code\":200,\"data\":[{\"id\":1,\"name\":\"数学结业证书\",\"status\":0}]}");
        ViewGroup section = certSection(open(8));
        assertEquals(View.VISIBLE, section.getVisibility());
        assertEquals("恭喜获得证书", ((TextView) section.findViewById(R.id.tv_title)).getText().toString());
        RecyclerView certs = section.findViewById(R.id.rv);
        assertEquals("数学结业证书", ((TextView) certs.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        assertTrue(sent(ApiFixture.server.requested(), "GET /api/app/cert/course/8"));

        // The same course, reopened with an empty certificate list. The section is still the
        // fourth child but is GONE.
        ApiFixture.put("api/app/cert/course/8", "{\"code\":200,\"data\":[]}");
        assertEquals(View.GONE, certSection(open(8)).getVisibility());
    }

    @Test
    public void loadOutcomesShowNoDataErrorOrReminders() throws Exception {
        // course_status 2 with is_go_study 0 puts the not-available text in the status view.
        ApiFixture.put("api/app/courseInfo/basis_id=7", detail("{\"id\":7,\"course_status\":2,\"is_go_study\":0}"));
        assertEquals("课程暂不可学习", text(open(7), R.id.course_detail_status));

        // With no answer registered, the request gets a 404. The status view shows the load-failed
        // text and the toast carries the HTTP message.
        ApiFixture.remove("api/app/courseInfo/basis_id=7");
        assertEquals("加载失败", text(open(7), R.id.course_detail_status));
        assertEquals("HTTP 404 Not Found", ShadowToast.getTextOfLatestToast());

        // is_no_stock alone shows the sold-out reminder and relabels the buy button.
        ApiFixture.put("api/app/courseInfo/basis_id=7", detail("{\"id\":7,\"price\":9,\"is_no_stock\":1}"));
        WxCourseDetailActivity soldOut = open(7);
        assertEquals("课程已售罄", text(soldOut, R.id.course_detail_reminder));
        assertEquals("已售罄", text(soldOut, R.id.course_detail_buy));

        // Adding is_continue_buy to is_no_stock removes the reminder altogether.
        ApiFixture.put("api/app/courseInfo/basis_id=7", detail("{\"id\":7,\"price\":9,\"is_no_stock\":1,\"is_continue_buy\":1}"));
        assertEquals(View.GONE, open(7).findViewById(R.id.course_detail_reminder).getVisibility());

        // With is_end, the ended text replaces the sold-out reminder, and the buy button is
        // disabled.
        ApiFixture.put("api/app/courseInfo/basis_id=7", detail("{\"id\":7,\"price\":9,\"is_no_stock\":1,\"is_end\":1}"));
        WxCourseDetailActivity ended = open(7);
        assertEquals("报名时间已结束", text(ended, R.id.course_detail_reminder));
        assertFalse(ended.findViewById(R.id.course_detail_buy).isEnabled());
    }

    @Test
    public void teacherDescriptionAndValidityAnswerTaps() throws Exception {
        ApiFixture.put("api/app/courseInfo/basis_id=7", detail(COURSE));
        WxCourseDetailActivity activity = open(7);
        // Lays the page out first, so that the teacher rows exist to be clicked.
        rows(activity, R.id.rv);
        RecyclerView teachers = activity.findViewById(R.id.rv);
        // Idles half a second before the tap because the teacher page opens through the router,
        // and idles again afterwards before the next navigation.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        teachers.getChildAt(0).performClick();
        // For teacher 1234 the URL is the teacher detail URL followed by ?id=1234&back=1.
        assertEquals(UrlConfig.getTeacherDetailUrl() + "?id=1234&back=1", ApiFixture.awaitStartedActivity().getStringExtra("url"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        WebView description = descriptionView(activity);
        // A link tapped inside the description is taken over (the call returns true) and opened in
        // a new page that carries it as the url extra.
        assertTrue(shadowOf(description).getWebViewClient().shouldOverrideUrlLoading(description, "https://example.com/a"));
        assertEquals("https://example.com/a", ApiFixture.awaitStartedActivity().getStringExtra("url"));

        // Tapping the validity label opens a dialog that explains the validity days; dialogTexts
        // then collects every visible text in it.
        click(activity, R.id.tv_valid);
        assertTrue(dialogTexts(ShadowDialog.getLatestDialog()).contains("购买后，可持续学习的天数"));
    }

    private static <T> T last(List<T> list) {
        return list.get(list.size() - 1);
    }

    private static List<String> dialogTexts(Dialog dialog) {
        List<String> texts = new ArrayList<>();
        collectTexts(dialog.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        // Depth-first walk that skips a view that is not VISIBLE together with its whole subtree,
        // so hidden and GONE texts are left out. Buttons are TextViews, so their labels are
        // collected too, in tree order.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        } else if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    @Test
    public void groupBuyListsOpenGroupsAndJoiningOneChecksItFirst() throws Exception {
        // The open group ends 90 seconds from now, so its countdown starts at 00:01:xx and the
        // 91-second idle below passes its end.
        serveGroupBuy(System.currentTimeMillis() / 1000 + 90);
        ApiFixture.put("api/app/checkSpell/3/11", "{\"code\":200}");
        WxCourseDetailActivity activity = open(9);
        // The group list arrives after the detail, so the test waits until the countdown view
        // exists.
        ApiFixture.idleUntil(() -> activity.findViewById(R.id.tv_countdown) != null);

        assertEquals("拼团价 ¥49.00", text(activity, R.id.tv_assemble_price));
        // The offer ended 3600 s from serve time, and some seconds have passed since, so its timer
        // reads 00 hours and 59-odd minutes. The pattern allows any minute from 50 to 59.
        assertTrue(text(activity, R.id.tv_assemble_left_time).matches("00时5\\d分\\d\\d秒"));
        assertEquals("3人团，可直接参与", text(activity, R.id.tv_title));
        assertEquals("小红", text(activity, R.id.tv_name));
        assertEquals("还差2人成团", text(activity, R.id.tv_left_person_number));
        // 90 s minus the elapsed time, which reads as 00:01 followed by the remaining seconds.
        assertTrue(text(activity, R.id.tv_countdown).matches("00:01:\\d\\d"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.course_detail_group).getVisibility());

        // Joining group 11 calls checkSpell/3/11, which answers code 200. The page then opens
        // order submission with courseId 9, spellId 3 (the offer id, not the group id) and payType
        // 1.
        click(activity, R.id.tv_action);
        ApiFixture.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent order = nextStarted();
        assertEquals("SubmitOrder", order.getStringExtra("path"));
        assertEquals(9, order.getBundleExtra("params").getInt("courseId"));
        assertEquals(3, order.getBundleExtra("params").getInt("spellId"));
        assertEquals(1, order.getBundleExtra("params").getInt("payType"));

        // 91 seconds of main-looper time pass the group's end at 90 seconds, so the countdown
        // switches to its ended text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(91));
        assertEquals("已结束", text(activity, R.id.tv_countdown));
    }

    @Test
    public void orderCheckShowsTheRefusalOrOpensTheOrderThereIs() throws Exception {
        serveGroupBuy(System.currentTimeMillis() / 1000 + 90);
        // Tapping the page's own group button checks group id 0, whose 301 answer is shown as a
        // refusal dialog. Tapping the listed group's action checks group 11 instead.
        ApiFixture.put("api/app/checkSpell/3/0", "{\"code\":301,\"message\":\"该拼团已满员\"}");
        // Code 203 carries a message that is itself JSON. Its msg is the toast text, and its data
        // is a further JSON string that holds order_id 88. Hence three levels of escaping: the
        // Java string, the outer JSON string and the inner JSON string.
        ApiFixture.put("api/app/checkSpell/3/11", "{\"code\":203,\"message\":"
                + "\"{\\\"msg\\\":\\\"您已有订单\\\",\\\"data\\\":\\\"{\\\\\\\"order_id\\\\\\\":\\\\\\\"88\\\\\\\"}\\\"}\"}");
        WxCourseDetailActivity activity = open(9);
        ApiFixture.idleUntil(() -> activity.findViewById(R.id.tv_action) != null);

        click(activity, R.id.course_detail_group);
        ApiFixture.idleUntil(() -> ShadowDialog.getLatestDialog() != null && dialogTexts(ShadowDialog.getLatestDialog()).contains("该拼团已满员"));
        // Dialog texts in tree order: an empty title view, the refusal message, and the
        // acknowledge button.
        assertEquals(List.of("", "该拼团已满员", "我知道了"), dialogTexts(ShadowDialog.getLatestDialog()));

        click(activity, R.id.tv_action);
        ApiFixture.idleUntil(() -> "您已有订单".equals(ShadowToast.getTextOfLatestToast()));
        // The toast appears at once, but the order page does not open yet. Idling one second then
        // starts the order detail page with orderId "88" as a string.
        assertNull(nextStarted());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent order = nextStarted();
        assertEquals("OrderDetail", order.getStringExtra("path"));
        assertEquals("88", order.getBundleExtra("params").getString("orderId"));
    }

    @Test
    public void joiningAFreeCourseEnrolsAndReloadsThePage() throws Exception {
        // Price 0 makes the course free, so the page shows the join button.
        ApiFixture.put("api/app/courseInfo/basis_id=8", detail("{\"id\":8,\"price\":0,\"course_type\":2}"));
        ApiFixture.put("api/app/joinStudy", "{\"code\":200}");
        WxCourseDetailActivity activity = open(8);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.course_detail_join).getVisibility());

        // The answer switches to is_buy 1 before the tap, so the reload that follows enrolment
        // shows the study button and hides the join button.
        ApiFixture.put("api/app/courseInfo/basis_id=8", detail("{\"id\":8,\"price\":0,\"course_type\":2,\"is_buy\":1}"));
        click(activity, R.id.course_detail_join);
        ApiFixture.idleUntil(() -> activity.findViewById(R.id.course_detail_study).getVisibility() == View.VISIBLE);
        // The enrolment POST carries course id 8, order_id 0, join_from 1, and the course_type 2
        // taken from the course info.
        assertTrue(sent(ApiFixture.server.posted(), "POST /api/app/joinStudy course_basis_id=8&order_id=0&join_from=1&course_type=2"));
        assertEquals(View.GONE, activity.findViewById(R.id.course_detail_join).getVisibility());

        // Any code other than 200 counts as a failure, and its message is shown as a toast.
        ApiFixture.put("api/app/joinStudy", "{\"code\":400,\"message\":\"报名人数已满\"}");
        click(activity, R.id.course_detail_join);
        ApiFixture.idleUntil(() -> "报名人数已满".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("报名人数已满", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void favouriteTogglesWithTheIdTheServerGave() throws Exception {
        ApiFixture.put("api/app/courseInfo/basis_id=7", detail(COURSE));
        // Adding the favourite returns data 31. The page keeps that id and uses it in the delete
        // path collect/31 when the favourite is toggled off.
        ApiFixture.put("api/app/collect", "{\"code\":200,\"data\":31}");
        ApiFixture.put("api/app/collect/31", "{\"code\":200}");
        WxCourseDetailActivity activity = open(7);

        click(activity, R.id.course_detail_collect);
        ApiFixture.idleUntil(() -> "已收藏".equals(text(activity, R.id.course_detail_collect)));
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        assertTrue(sent(ApiFixture.server.posted(), "POST /api/app/collect course_basis_id=7"));
        // After a successful add, the page also posts true on the collection_status_change bus
        // key.
        assertEquals(true, LiveDataBus.get().with("collection_status_change").getValue());

        click(activity, R.id.course_detail_collect);
        ApiFixture.idleUntil(() -> "收藏".equals(text(activity, R.id.course_detail_collect)));
        assertEquals("取消收藏成功", ShadowToast.getTextOfLatestToast());
        assertTrue(sent(ApiFixture.server.requested(), "DELETE /api/app/collect/31"));

        // With the add path unanswered, the request gets a 404, the HTTP message is toasted, and
        // the label stays unfavoured.
        ApiFixture.remove("api/app/collect");
        click(activity, R.id.course_detail_collect);
        ApiFixture.idleUntil(() -> "HTTP 404 Not Found".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("收藏", text(activity, R.id.course_detail_collect));
    }

    @Test
    public void shareShowsTheLinkToCopyAndSaysWhenItEarns() throws Exception {
        ApiFixture.put("api/app/courseInfo/basis_id=7", detail(COURSE));
        ApiFixture.put("api/app/share/7", "{\"code\":200,\"data\":{\"title\":\"高等数学\",\"content\":\"一起学\","
                + "\"url\":\"https://example.com/c/7\"}}");
        WxCourseDetailActivity activity = open(7);

        click(activity, R.id.course_detail_share);
        ApiFixture.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        // Share info is requested with source=2. The dialog then shows the title, then the content
        // and URL joined by a newline, then two buttons.
        assertTrue(sent(ApiFixture.server.requested(), "GET /api/app/share/7?source=2"));
        List<String> texts = dialogTexts(ShadowDialog.getLatestDialog());
        assertEquals(List.of("高等数学", "一起学\nhttps://example.com/c/7", "取消", "复制链接"), texts);
        // collectButton takes the last child of the dialog's layout, here the copy-link button,
        // and clicking it puts the URL on the clipboard.
        collectButton(ShadowDialog.getLatestDialog()).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://example.com/c/7", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Without a share answer, the 404 message is shown as a toast.
        ApiFixture.remove("api/app/share/7");
        click(activity, R.id.course_detail_share);
        ApiFixture.idleUntil(() -> "HTTP 404 Not Found".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("HTTP 404 Not Found", ShadowToast.getTextOfLatestToast());
    }

    /**
     * The dialog's own layout is child 0 of android.R.id.content, and its last child is taken as
     * the button to press.
     */
    private static View collectButton(Dialog dialog) {
        ViewGroup content = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        return content.getChildAt(content.getChildCount() - 1);
    }

    @Test
    public void discountsAndPackagesAreListed() throws Exception {
        ApiFixture.put("api/app/courseInfo/basis_id=7", detail(COURSE));
        // Discounts are requested with course_basis_id as a query parameter, and packages with the
        // course id in the path. The two lists fill separately, so the wait below covers both.
        ApiFixture.put("api/app/discount/course/discounts", "{\"code\":200,\"data\":[{\"id\":1,\"title\":\"满2件9折\"}]}");
        ApiFixture.put("api/app/packageCourse/info/7", "{\"code\":200,\"data\":[{\"package_name\":\"考研全家桶\"}]}");
        WxCourseDetailActivity activity = open(7);
        RecyclerView packages = activity.findViewById(R.id.course_detail_packages);
        RecyclerView discounts = activity.findViewById(R.id.course_detail_discounts);
        ApiFixture.idleUntil(() -> packages.getAdapter().getItemCount() > 0 && discounts.getAdapter().getItemCount() > 0);

        assertTrue(sent(ApiFixture.server.requested(), "GET /api/app/discount/course/discounts?course_basis_id=7"));
        assertEquals(List.of("满2件9折"), rows(activity, R.id.course_detail_discounts));
        assertEquals(List.of("考研全家桶"), rows(activity, R.id.course_detail_packages));
    }

    @Test
    public void outlineTabListsChaptersSectionsAndHandouts() throws Exception {
        ApiFixture.put("api/app/courseInfo/basis_id=7", detail(COURSE));
        // One chapter with two sections. Only the first section has a handout in datum, and
        // has_try_see 1 turns on the free-preview marker.
        ApiFixture.put("api/app/courseChapterApp", "{\"code\":200,\"data\":{\"has_try_see\":1,\"chapter\":[{\"id\":1,"
                + "\"title\":\"第一章\",\"child\":[{\"id\":11,\"periods_title\":\"1.1 极限\",\"datum\":[{\"title\":\"讲义\"}]},"
                + "{\"id\":12,\"periods_title\":\"1.2 导数\"}]}]}}");
        WxCourseDetailActivity activity = open(7);

        // The outline loads only when its tab is selected, and its list view may not exist before
        // then, hence the null check ahead of the item count.
        click(activity, R.id.course_detail_tab_outline);
        ApiFixture.idleUntil(() -> activity.findViewById(R.id.course_outline_list) != null
                && ((RecyclerView) activity.findViewById(R.id.course_outline_list)).getAdapter().getItemCount() > 0);
        assertTrue(sent(ApiFixture.server.posted(), "POST /api/app/courseChapterApp id=7"));
        // The list flattens the tree depth-first: the chapter, the first section, that section's
        // handout, then the second section.
        assertEquals(List.of("第一章", "1.1 极限", "讲义", "1.2 导数"), rows(activity, R.id.course_outline_list));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.course_outline_try_see).getVisibility());
        // While the outline tab is shown, the detail sections are hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.course_detail_sections).getVisibility());
    }
}
