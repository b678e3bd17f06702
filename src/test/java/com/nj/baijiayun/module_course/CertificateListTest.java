/*
 * Drives CertificateListActivity against ApiFixture answers. @BeforeClass serves a school list.
 * @Before serves a first page of three certificates (status 0 not got yet, 1 got with a number and
 * an image url, 2 withdrawn with a reason) together with the image, and points ARouter's static
 * context at this test's application. The first test opens the list by its route, lays out the
 * RecyclerView so that rows exist, and follows each row's action. The second test scrolls to the
 * end, page after page, until a page comes back empty, then checks that no further request
 * follows.
 */
package com.nj.baijiayun.module_course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.nj.baijiayun.ApiFixture;
import com.nj.baijiayun.module_course.ui.wx.certicate.CertificateListActivity;
import com.nj.baijiayun.module_course.ui.wx.certicate.SaveCertActivity;
import com.nj.baijiayun.module_course.ui.wx.courseDetail.WxCourseDetailActivity;

import java.io.File;
import java.time.Duration;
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
 * The certificate list by its route: not got, got and withdrawn certificates with their actions,
 * a page at a time.
 */
@RunWith(RobolectricTestRunner.class)
public class CertificateListTest {
    @BeforeClass
    public static void serve() throws Exception {
        ApiFixture.start();
        ApiFixture.put("api/app/getSchool", "{\"code\":200,\"data\":[{\"city\":[{\"schools\":[{\"school_id\":3}]}]}]}");
    }

    /**
     * Serves the list's first page. The rows navigate without a context, which ARouter answers
     * with the Application it was started with, the first test's; this test's Application stands
     * in for it.
     */
    @Before
    public void serveFirstPageAndRouteFromThisApplication() throws Exception {
        // The image is served so that the got certificate's url can be downloaded when it is
        // saved.
        ApiFixture.putImage("images/cert2.png");
        // This answer serves every page requested until it is replaced, so page 2 in the paging
        // test returns the same three certificates again.
        ApiFixture.put("api/app/user/cert/0", "{\"code\":200,\"data\":{\"list\":["
                + "{\"id\":1,\"name\":\"数学结业证书\",\"status\":0,\"option_num\":2,\"course_info\":["
                + "{\"course_id\":31,\"course_name\":\"高等数学\",\"progress\":\"80\",\"type\":1}]},"
                + "{\"id\":2,\"name\":\"英语证书\",\"status\":1,\"number\":\"NO.002\",\"url\":\"" + ApiFixture.server.url() + "images/cert2.png\"},"
                + "{\"id\":3,\"name\":\"物理证书\",\"status\":2,\"withdraw\":{\"reason\":\"成绩无效\",\"withdraw_time\":0}}]}}");
        // mContext is read and written without an instance, so set(null, …) reaches a static
        // field; setAccessible is needed because the field is not public.
        java.lang.reflect.Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        context.setAccessible(true);
        context.set(null, RuntimeEnvironment.getApplication());
    }

    /**
     * Reads the text of the TextView with this id inside a row; it throws ClassCastException if
     * the view is not a TextView.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void theRouteListsCertificatesWithTheirActions() throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        ARouter.getInstance().build("/course/certificate").navigation(RuntimeEnvironment.getApplication());
        // awaitStartedActivity returns the intent the route started. Robolectric only records it,
        // so the screen is then built from that intent by hand.
        Intent intent = ApiFixture.awaitStartedActivity();
        assertEquals(CertificateListActivity.class.getName(), intent.getComponent().getClassName());
        CertificateListActivity screen = Robolectric.buildActivity(CertificateListActivity.class, intent).setup().get();
        RecyclerView list = screen.findViewById(R.id.rv);
        ApiFixture.idleUntil(() -> list.getAdapter().getItemCount() == 3);
        // A RecyclerView creates no rows until it is measured and laid out. 1080 by 3000 pixels
        // holds all three rows, so child indexes 0 to 2 match adapter positions.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 3000);

        View unGot = list.getChildAt(0), got = list.getChildAt(1), withdrawn = list.getChildAt(2);
        // The got row's number reads 证书编号： followed by the served NO.002; the withdrawn row's
        // normal action carries the label 撤回原因.
        assertEquals(List.of("数学结业证书", "英语证书", "证书编号：NO.002", "物理证书", "撤回原因"), List.of(text(unGot, R.id.tv_title),
                text(got, R.id.tv_title), text(got, R.id.tv_number), text(withdrawn, R.id.tv_title), text(withdrawn, R.id.tv_action_normal)));
        // Only the got certificate shows the main-colour action.
        assertEquals(List.of(View.GONE, View.VISIBLE, View.GONE), List.of(unGot.findViewById(R.id.tv_action_main_color).getVisibility(),
                got.findViewById(R.id.tv_action_main_color).getVisibility(), withdrawn.findViewById(R.id.tv_action_main_color).getVisibility()));

        // The conditions of a certificate not got yet, whose course opens when its name is tapped.
        unGot.findViewById(R.id.tv_action_normal).performClick();
        // The dialog the tap opened is the latest one Robolectric has recorded.
        Dialog conditions = ShadowDialog.getLatestDialog();
        RecyclerView rows = conditions.findViewById(R.id.rv);
        // The dialog's own list must be laid out in the same way before its first row can be read.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1000);
        TextView condition = rows.getChildAt(0).findViewById(R.id.tv_condition);
        // Built from course_name 高等数学 and progress "80".
        assertEquals("《高等数学》每个课时学习进度80%以上", condition.getText().toString());
        // option_num 2 appears in the heading.
        assertEquals("满足以下2个条件即可获得", ((TextView) conditions.findViewById(R.id.tv_option_num)).getText().toString());
        Spanned spanned = (Spanned) condition.getText();
        ClickableSpan course = spanned.getSpans(0, spanned.length(), ClickableSpan.class)[0];
        // The span covers characters 0 to 6: the four-character course name plus its two 《 》
        // brackets.
        assertEquals(List.of(0, 6), List.of(spanned.getSpanStart(course), spanned.getSpanEnd(course)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // onClick is called directly, because a tap would have to land on the span's exact
        // position.
        course.onClick(condition);
        Intent detail = ApiFixture.awaitStartedActivity();
        assertEquals(WxCourseDetailActivity.class.getName(), detail.getComponent().getClassName());
        // course_id 31 arrives as the string extra courseId.
        assertEquals("31", detail.getStringExtra("courseId"));

        // A got certificate saves from its image address; a withdrawn one tells why.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        got.findViewById(R.id.tv_action_main_color).performClick();
        Intent save = ApiFixture.awaitStartedActivity();
        assertEquals(SaveCertActivity.class.getName(), save.getComponent().getClassName());
        // The save screen receives the certificate's url unchanged.
        assertEquals(ApiFixture.server.url() + "images/cert2.png", save.getStringExtra("url"));
        Robolectric.buildActivity(SaveCertActivity.class, save).setup().get().findViewById(R.id.tv_save).performClick();
        // The file keeps the url's last path segment, cert2.png, in the public pictures folder.
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "cert2.png");
        // Saving finishes asynchronously; the wait ends at the first toast, whose text is the
        // message followed by the absolute path.
        ApiFixture.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("保存至相册" + saved.getAbsolutePath(), ShadowToast.getTextOfLatestToast());
        assertTrue(saved.length() > 0);
        withdrawn.findViewById(R.id.tv_action_normal).performClick();
        // The reason dialog shows the withdraw reason in tv_condition, after the prefix 撤回原因：.
        assertEquals("撤回原因：成绩无效", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_condition)).getText().toString());
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPageUntilOneComesEmpty() throws Exception {
        // Built without an intent, unlike the route test.
        CertificateListActivity screen = Robolectric.buildActivity(CertificateListActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.rv);
        ApiFixture.idleUntil(() -> list.getAdapter().getItemCount() == 3);
        // A 200-pixel viewport shows only part of the list, and scrolling by 100000 pixels carries
        // it to the end; reaching the end is what asks for the next page.
        Runnable scrollToEnd = () -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 200);
            list.scrollBy(0, 100000);
        };
        String path = "/api/app/user/cert/0";
        // Counts the GET requests for the list path in the fixture server's log. Taking the
        // difference from before gives the pages this test asked for.
        java.util.function.LongSupplier pages = () -> ApiFixture.server.requested().stream().filter(r -> r.startsWith("GET " + path)).count();
        long before = pages.getAsLong();
        scrollToEnd.run();
        // The second page repeats the three entries, so the count goes from 3 to 6.
        ApiFixture.idleUntil(() -> list.getAdapter().getItemCount() == 6);
        assertEquals("page=2&limit=10", ApiFixture.server.queryOf(path));

        // From now on every page comes back empty.
        ApiFixture.put("api/app/user/cert/0", "{\"code\":200,\"data\":{\"list\":[]}}");
        scrollToEnd.run();
        // Waits until page 3 has been asked for; its answer is the empty list.
        ApiFixture.idleUntil(() -> "page=3&limit=10".equals(ApiFixture.server.queryOf(path)));
        shadowOf(Looper.getMainLooper()).idle();
        // A further scroll after the empty page must request nothing: only pages 2 and 3 were
        // fetched after the first count, and the list still holds 6 items.
        scrollToEnd.run();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(6, list.getAdapter().getItemCount());
        assertEquals(2, pages.getAsLong() - before);
    }
}
