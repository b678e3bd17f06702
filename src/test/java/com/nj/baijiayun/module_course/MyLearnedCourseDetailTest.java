/*
 * Robolectric tests of the learned-course detail screen, each opened through its ARouter route and
 * fed by ApiFixture answers for the detail, QR code, video, comment and hide endpoints. open()
 * navigates, takes the Intent that was started, builds the activity from it and idles until either
 * outline rows or the status view appear. rows lays out the whole window and takes the first
 * visible text of each outline row, using texts, which walks a view tree depth first. The tests
 * then check recorded requests, texts, visibility, toasts, started activities and LiveDataBus
 * values.
 */
package com.nj.baijiayun.module_course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.nj.baijiayun.ApiFixture;
import com.nj.baijiayun.basic.utils.LiveDataBus;
import com.nj.baijiayun.module_course.ui.wx.mylearnddetail.MyLearnedCourseDetailActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * A learned course, opened by its route, and what can be done on it, against the API stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MyLearnedCourseDetailTest {
    /**
     * is_valid 0 is what the first test pairs with the "课程已失效" label, and course_type 2 reappears
     * as type=2 in the posted comment.
     */
    private static final String COURSE = "{\"course_id\":5,\"title\":\"线性代数\",\"course_type\":2,\"is_valid\":0}";
    /**
     * One chapter with two sections: 11 carries one handout, and 12 is the last studied and the
     * video target. The laid-out outline is five rows: the course title, "第一章", "行列式", "讲义一" and
     * "矩阵".
     */
    private static final String CHAPTERS = "[{\"id\":1,\"title\":\"第一章\",\"child\":[{\"id\":11,\"periods_title\":\"行列式\","
            + "\"datum\":[{\"title\":\"讲义一\"}]},{\"id\":12,\"periods_title\":\"矩阵\",\"course_type\":2}]}]";

    @BeforeClass
    public static void serve() throws Exception {
        ApiFixture.start();
    }

    private static void serveDetail(String course, String result, int lastChapterId) throws Exception {
        // Every answer also carries one certificate, which the first test finds in the latest
        // dialog.
        ApiFixture.put("api/app/myStudy/course/5", "{\"code\":200,\"data\":{\"course\":" + course + ",\"result\":" + result
                + ",\"last_study_chapter_id\":" + lastChapterId + ",\"cert\":[{\"cert_name\":\"结业证书\"}]}}");
    }

    /** Opens course 5 by its route, as the app does, half a second after the last route, and waits for its outline. */
    private static MyLearnedCourseDetailActivity open() throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        ARouter.getInstance().build("/course/my_learned_detail").withInt("courseId", 5)
                .navigation(RuntimeEnvironment.getApplication());
        // Building from this Intent hands the activity the courseId extra that ARouter put on it.
        Intent intent = ApiFixture.awaitStartedActivity();
        MyLearnedCourseDetailActivity activity = Robolectric.buildActivity(MyLearnedCourseDetailActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.course_learned_list);
        // The wait ends on either outcome: outline rows after a good load, or the visible status
        // view after a failed one, which the second test opens.
        ApiFixture.idleUntil(() -> list.getAdapter().getItemCount() > 0
                || activity.findViewById(R.id.course_learned_status).getVisibility() == View.VISIBLE);
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The first text of each row of the outline, once laid out as on screen. */
    private static List<String> rows(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // Measuring the decor view at 1080x1920 is what makes the RecyclerView create its row
        // views; before this, getChildCount is zero.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        RecyclerView list = activity.findViewById(R.id.course_learned_list);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Each row must hold at least one visible TextView, or get(0) throws.
            texts.add(texts(list.getChildAt(i)).get(0));
        }
        return texts;
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // Invisible or gone TextViews add nothing, so a row's hidden labels do not shift which
        // text comes first.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    private static void click(Activity activity, int id) throws Exception {
        activity.findViewById(id).performClick();
    }

    @Test
    public void learnedCourseOpensWithItsOutlineAndTheLastChapterPicked() throws Exception {
        // lastChapterId 12 matches section "矩阵", hence "上次学到：矩阵" below.
        serveDetail(COURSE, CHAPTERS, 12);
        ApiFixture.put("api/app/myStudy/courseQrcode/5", "{\"code\":200,\"data\":{\"code_title\":\"扫码进学习群\"}}");
        MyLearnedCourseDetailActivity activity = open();

        assertTrue(ApiFixture.server.requested().contains("GET /api/app/myStudy/course/5?limit=10"));
        assertEquals("线性代数", activity.getTitle().toString());
        assertEquals(List.of("线性代数", "第一章", "行列式", "讲义一", "矩阵"), rows(activity));
        // Row 0 is the course header, and its second visible text is the invalid label, since
        // COURSE has is_valid 0.
        assertEquals("课程已失效", texts(((RecyclerView) activity.findViewById(R.id.course_learned_list)).getChildAt(0)).get(1));
        assertEquals("上次学到：矩阵", text(activity, R.id.course_learned_last));
        assertEquals("扫码进学习群", text(activity, R.id.course_learned_qr));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.course_learned_qr).getVisibility());
        assertEquals("隐藏课程", text(activity, R.id.course_learned_hide));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.course_learned_hide).getVisibility());
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("结业证书"));
    }

    @Test
    public void bareSectionsUntitledQrCodesAndFailedLoadsAskedAgain() throws Exception {
        // A lone section with no chapter around it, a valid and hidden course, and a last chapter
        // id of 99 that matches nothing, so the last-studied line is expected gone.
        serveDetail("{\"course_id\":5,\"title\":\"线性代数\",\"is_valid\":1,\"is_hide\":1}",
                "[{\"id\":21,\"periods_title\":\"导论\"}]", 99);
        // This QR answer has an image but no code_title, and the QR view is expected to stay gone.
        ApiFixture.put("api/app/myStudy/courseQrcode/5", "{\"code\":200,\"data\":{\"code_img\":\"/images/qr.png\"}}");
        MyLearnedCourseDetailActivity activity = open();
        assertEquals(List.of("线性代数", "导论"), rows(activity));
        assertEquals(View.GONE, activity.findViewById(R.id.course_learned_last).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.course_learned_qr).getVisibility());
        assertEquals("恢复课程", text(activity, R.id.course_learned_hide));
        assertEquals(View.GONE, activity.findViewById(R.id.course_learned_hide).getVisibility());

        // With the route removed the fixture answers 404, which the screen shows as "加载失败" and as
        // the toast text.
        ApiFixture.remove("api/app/myStudy/course/5");
        MyLearnedCourseDetailActivity failed = open();
        assertEquals("加载失败", text(failed, R.id.course_learned_status));
        assertEquals("HTTP 404 Not Found", ShadowToast.getTextOfLatestToast());
        // A snapshot of the posts made so far; clicking comment on the failed screen must add
        // none.
        List<String> posted = ApiFixture.server.posted();
        click(failed, R.id.course_learned_comment);
        // Drains the main looper so that any post the click queued would already be recorded
        // before the comparison.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(posted, ApiFixture.server.posted());

        serveDetail(COURSE, CHAPTERS, 12);
        // Tapping the status view loads again, now answered by the full course, so the five rows
        // return and the status view goes away.
        click(failed, R.id.course_learned_status);
        ApiFixture.idleUntil(() -> failed.findViewById(R.id.course_learned_status).getVisibility() == View.GONE);
        assertEquals(5, rows(failed).size());
    }

    @Test
    public void tappedSectionFetchesItsVideoAndOpensTheVideoScreen() throws Exception {
        serveDetail(COURSE, CHAPTERS, 12);
        ApiFixture.put("api/app/myStudy/chapter/video/12", "{\"code\":200,\"data\":{\"video\":{\"token\":\"tk\",\"video_id\":\"v12\"}}}");
        MyLearnedCourseDetailActivity activity = open();
        // Lays the outline out so that child 4, the "矩阵" row (section 12), exists to be tapped.
        rows(activity);
        ((RecyclerView) activity.findViewById(R.id.course_learned_list)).getChildAt(4).performClick();
        // The video fetch is asynchronous, so the test idles until a started activity is queued.
        ApiFixture.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);

        Intent video = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.baijiayun.videoplayer.ui.activity.VideoPlayActivity", video.getComponent().getClassName());
        assertEquals("tk", video.getStringExtra("token"));
        assertEquals("v12", video.getStringExtra("videoId"));
        // The course id travels as the string "5", not as an int.
        assertEquals("5", video.getStringExtra("courseId"));
        assertEquals("线性代数", video.getStringExtra("courseTitle"));
        assertEquals("第一章", video.getStringExtra("chapterTitle"));
        assertEquals("矩阵", video.getStringExtra("sectionTitle"));

        // With the video route gone, the same tap only toasts the 404.
        ApiFixture.remove("api/app/myStudy/chapter/video/12");
        ((RecyclerView) activity.findViewById(R.id.course_learned_list)).getChildAt(4).performClick();
        ApiFixture.idleUntil(() -> "HTTP 404 Not Found".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("HTTP 404 Not Found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void commentIsPostedAndMarksTheCourseCommented() throws Exception {
        serveDetail(COURSE, CHAPTERS, 12);
        ApiFixture.put("api/app/myStudy/comment", "{\"code\":200}");
        MyLearnedCourseDetailActivity activity = open();
        assertEquals("评价", text(activity, R.id.course_learned_comment));
        ((RatingBar) activity.findViewById(R.id.course_learned_grade)).setRating(4);
        ((EditText) activity.findViewById(R.id.course_learned_comment_content)).setText("clear");
        click(activity, R.id.course_learned_comment);
        ApiFixture.idleUntil(() -> "已评价".equals(text(activity, R.id.course_learned_comment)));

        assertTrue(ApiFixture.server.posted().contains("POST /api/app/myStudy/comment?limit=10 grade=4&content=clear&course_id=5&type=2"));
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
        assertEquals("已评价", text(activity, R.id.course_learned_comment));
        assertFalse(activity.findViewById(R.id.course_learned_comment).isEnabled());
        // The comment bus channel ends up holding the course id, 5.
        assertEquals(5, LiveDataBus.get().with("comment_status_success").getValue());
    }

    @Test
    public void hidingAndRecoveringPostTheStateAndTellTheOtherScreens() throws Exception {
        serveDetail(COURSE, CHAPTERS, 12);
        ApiFixture.put("api/app/myStudy/course/hide", "{\"code\":200}");
        MyLearnedCourseDetailActivity activity = open();
        // Cleared so that the zero count below shows that hiding raises no toast.
        ShadowToast.reset();
        click(activity, R.id.course_learned_hide);
        ApiFixture.idleUntil(() -> "恢复课程".equals(text(activity, R.id.course_learned_hide)));
        assertTrue(ApiFixture.server.posted().contains("POST /api/app/myStudy/course/hide?limit=10 course_id=5&is_hide=1"));
        assertEquals("恢复课程", text(activity, R.id.course_learned_hide));
        assertEquals(0, ShadowToast.shownToastCount());
        assertEquals(5, LiveDataBus.get().with("COURSE_HIDE_RECOVER").getValue());

        // Cleared so that reading 5 again proves the recover step posted anew, not a stale value.
        LiveDataBus.get().with("COURSE_HIDE_RECOVER").setValue(null);
        click(activity, R.id.course_learned_hide);
        ApiFixture.idleUntil(() -> "隐藏课程".equals(text(activity, R.id.course_learned_hide)));
        assertTrue(ApiFixture.server.posted().contains("POST /api/app/myStudy/course/hide?limit=10 course_id=5&is_hide=0"));
        assertEquals("课程已恢复", ShadowToast.getTextOfLatestToast());
        assertEquals(5, LiveDataBus.get().with("COURSE_HIDE_RECOVER").getValue());

        // A code 500 answer shows its message as the toast and leaves the label at "隐藏课程".
        ApiFixture.put("api/app/myStudy/course/hide", "{\"code\":500,\"message\":\"操作失败\"}");
        click(activity, R.id.course_learned_hide);
        ApiFixture.idleUntil(() -> "操作失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("操作失败", ShadowToast.getTextOfLatestToast());
        assertEquals("隐藏课程", text(activity, R.id.course_learned_hide));
    }
}
