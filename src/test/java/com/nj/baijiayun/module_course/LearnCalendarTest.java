/*
 * Robolectric tests for the study calendar, reached either as MainActivity's only bottom tab or by
 * its router path. serve() registers a two-day schedule and today's three lessons; LESSONS leaves
 * the third lesson's live_status as a format argument, so a test can serve that lesson in another
 * state. Helpers wait until the list holds a given number of rows, lay it out, and read views by
 * row and id. The popup menu is found by walking the windows currently attached. Tests that change
 * today's answer put the default back at the end, so tests that run later see three lessons again.
 * Native graphics mode lets the status icon's real pixels be read.
 */
package com.nj.baijiayun.module_course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.core.RouteIndex;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.service.DegradeService;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;
import com.alibaba.android.arouter.launcher.ARouter;
import com.nj.baijiayun.ApiFixture;
import com.nj.baijiayun.basic.utils.LiveDataBus;
import com.nj.baijiayun.module_course.ui.wx.learnCalendar.LearnCalendarNewActivty;
import com.nj.baijiayun.module_main.MainActivity;
import com.nj.baijiayun.module_public.config.AppConfig;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The study calendar, as a bottom tab and by its route: the day's lessons, entering a class and
 * a lesson's menu with its leave request, against the API stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LearnCalendarTest {
    /**
     * Local midnight today in epoch seconds, fixed once when the class loads. The day keys and
     * lesson times are offsets from it.
     */
    private static final long TODAY = today();
    /** A live course in class, a one-to-one lesson gone out of date, and an arranged class lesson. */
    private static final String LESSONS = "[{\"title\":\"第1讲\",\"course_title\":\"高等数学\",\"course_type\":1,\"live_status\":2,"
            + "\"periods_id\":5},{\"oto_desc\":\"口语陪练\",\"course_type\":6,\"live_status\":4,\"is_not_valid\":1},"
            + "{\"type\":3,\"sub_name\":\"第3次课\",\"teacher_name\":\"李老师\",\"is_online\":1,\"classify_name\":\"数学\","
            + "\"grade_name\":\"三年级\",\"class_name\":\"301\",\"show_class\":1,\"live_status\":%d,\"arrange_id\":\"A100\","
            + "\"start_play\":" + (TODAY + 32400) + ",\"end_play\":" + (TODAY + 37800) + ",\"student_times_id\":77,\"show_more\":1,\"show_note\":1,\"show_leave\":1,\"show_comment\":1,"
            + "\"notes_url\":\"https://example.com/note/77\"}]";

    @BeforeClass
    public static void serve() throws Exception {
        ApiFixture.start();
        ApiFixture.put("api/app/getSchool", "{\"code\":200,\"data\":[{\"city\":[{\"schools\":[{\"school_id\":3}]}]}]}");
        // Registers the same degrade service and group as CourseDetailTest, so routes with no
        // screen are handled the same way here.
        RouteIndex.register(new IRouteRoot[]{routes -> routes.put("coursetest", CourseDetailTest.LostRoutesGroup.class)},
                new IProviderGroup[]{providers -> providers.put(DegradeService.class.getName(), RouteMeta.build(RouteType.PROVIDER,
                        CourseDetailTest.LostRoutes.class, "/coursetest/lost", "coursetest", null, -1, Integer.MIN_VALUE))});
        // Two schedule days, today and the day after (86400 s later); each becomes a view in
        // learn_calendar_days.
        ApiFixture.put("api/app/study/schedule", "{\"code\":200,\"data\":[" + TODAY + "," + (TODAY + 86400) + "]}");
        // Today's lessons, with live_status 2 filled into the third lesson's %d. Tests that serve
        // 4 instead restore 2 before they finish.
        ApiFixture.put("api/app/study/live/" + TODAY, "{\"code\":200,\"data\":" + String.format(LESSONS, 2) + "}");
    }

    private static long today() {
        Calendar today = Calendar.getInstance();
        // Sets the date fields with a time of 00:00:00 but leaves the milliseconds as they were.
        // The division by 1000 drops them, so the result is whole seconds at local midnight.
        today.set(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        return today.getTimeInMillis() / 1000;
    }

    private static ActivityController<LearnCalendarNewActivty> openByRoute() throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Opens the calendar by its route with isFromMain set to true; the started intent then
        // builds the activity.
        ARouter.getInstance().build("/course/learn_calendar").withBoolean("isFromMain", true)
                .navigation(RuntimeEnvironment.getApplication());
        ActivityController<LearnCalendarNewActivty> screen = Robolectric.buildActivity(LearnCalendarNewActivty.class,
                ApiFixture.awaitStartedActivity()).setup();
        // Waits for the three default lessons before handing back the controller, so callers can
        // pause and resume it.
        awaitRows(screen.get(), 3);
        return screen;
    }

    /** Waits for the list to hold count rows and lays it out as on screen. */
    private static RecyclerView awaitRows(Activity activity, int count) throws Exception {
        // The list view may not exist until the calendar content is attached, so null is checked
        // before the count. Passing 0 waits for an empty list.
        ApiFixture.idleUntil(() -> activity.findViewById(R.id.learn_calendar_list) != null
                && ((RecyclerView) activity.findViewById(R.id.learn_calendar_list)).getAdapter().getItemCount() == count);
        return laidOut(activity);
    }

    private static RecyclerView laidOut(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.learn_calendar_list);
        // A height of 4000 pixels fits all three lesson rows, so rows 0 to 2 are all attached as
        // children.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    private static <T extends View> T view(RecyclerView list, int row, int id) {
        return list.getChildAt(row).findViewById(id);
    }

    private static String text(RecyclerView list, int row, int id) {
        return ((TextView) view(list, row, id)).getText().toString();
    }

    /** Whether the log holds the request, beside the page size the app adds to every request. */
    private static boolean sent(List<String> log, String request) {
        // Example: "POST /api/app/arrange/leave type=3&student_times_id=77&limit=10" matches "POST
        // /api/app/arrange/leave type=3&student_times_id=77".
        return log.stream().anyMatch(line -> line.replace("?limit=10", "").replace("&limit=10", "").equals(request));
    }

    private static int color(RecyclerView list, int row) {
        // Reads the status label's current text colour, which the tests compare with the main and
        // grey colour resources.
        return ((TextView) view(list, row, R.id.tv_live_status)).getCurrentTextColor();
    }

    @Test
    public void calendarTabListsTheDaysLessonsWithTheirStates() throws Exception {
        // One bottom tab routed to StudyCalendar, so MainActivity shows the calendar. Unlike the
        // other paths, this one has no api/ prefix.
        ApiFixture.put("app/nav/bottom", "{\"code\":200,\"data\":{\"tabs\":[{\"title\":\"日历\",\"router\":\"StudyCalendar\",\"type\":1}]}}");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = awaitRows(activity, 3);

        // The schedule is requested for the current month, formatted as yyyy-MM from today's date.
        assertTrue(sent(ApiFixture.server.requested(), "GET /api/app/study/schedule?date="
                + new SimpleDateFormat("yyyy-MM").format(TODAY * 1000)));
        assertEquals(List.of("第1讲", "《高等数学》", "直播中", "直播课"), List.of(text(list, 0, R.id.tv_section_title),
                text(list, 0, R.id.tv_course_title), text(list, 0, R.id.tv_live_status), text(list, 0, R.id.tv_course_type)));
        // The one-to-one lesson has no section title, so that view is GONE.
        assertEquals(View.GONE, view(list, 1, R.id.tv_section_title).getVisibility());
        assertEquals(List.of("口语陪练", "已结束", "一对一约课"), List.of(text(list, 1, R.id.tv_course_title),
                text(list, 1, R.id.tv_live_status), text(list, 1, R.id.tv_course_type)));
        assertEquals(List.of("第3次课", "李老师", "直播", "数学三年级", "班课", "上课教室：301", "课次编号：A100"), List.of(
                text(list, 2, R.id.tv_section_title), text(list, 2, R.id.tv_teacher_name), text(list, 2, R.id.tv_course_class_type),
                text(list, 2, R.id.tv_classify_and_class), text(list, 2, R.id.tv_course_type),
                text(list, 2, R.id.tv_teaching_place), text(list, 2, R.id.tv_arrange_id)));
        // Start and end at 32400 s and 37800 s after midnight show as 09:00 and 10:30 on today's
        // date.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(TODAY * 1000) + " 09:00-10:30",
                text(list, 2, R.id.tv_time_range));
        // The status icon's drawable is set later than the row is bound, so the test waits for it
        // before reading the centre pixel.
        ApiFixture.idleUntil(() -> ((ImageView) view(list, 0, R.id.iv_live_status)).getDrawable() != null);
        // The "in class" icon is the green one.
        Bitmap icon = ((BitmapDrawable) ((ImageView) view(list, 0, R.id.iv_live_status)).getDrawable()).getBitmap();
        assertEquals(0xFF43A047, icon.getPixel(icon.getWidth() / 2, icon.getHeight() / 2));
        int main = ContextCompat.getColor(activity, R.color.common_main_color);
        int grey = ContextCompat.getColor(activity, R.color.public_FF8C8C8C);
        // The live lesson and the arranged lesson use the main colour; the lesson marked
        // is_not_valid is grey.
        assertEquals(List.of(main, grey, main), List.of(color(list, 0), color(list, 1), color(list, 2)));

        LinearLayout days = activity.findViewById(R.id.learn_calendar_days);
        assertEquals(2, days.getChildCount());
        // Tomorrow's answer is registered only now. Tapping the second day requests live/ followed
        // by tomorrow's midnight.
        ApiFixture.put("api/app/study/live/" + (TODAY + 86400), "{\"code\":200,\"data\":[{\"course_title\":\"线性代数\","
                + "\"course_type\":2,\"live_status\":2}]}");
        days.getChildAt(1).performClick();
        RecyclerView tomorrow = awaitRows(activity, 1);
        assertEquals(List.of("《线性代数》", "进行中", "录播课"), List.of(text(tomorrow, 0, R.id.tv_course_title),
                text(tomorrow, 0, R.id.tv_live_status), text(tomorrow, 0, R.id.tv_course_type)));
    }

    @Test
    public void enteringAClassOpensItsLessonUnlessTheCourseIsNoLongerValid() throws Exception {
        RecyclerView list = awaitRows(openByRoute().get(), 3);
        // Row 0 is a live course in class, and its enter button opens the lesson page with
        // periods_id 5.
        view(list, 0, R.id.tv_submit).performClick();
        Intent lesson = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("CoursePeriod", lesson.getStringExtra("path"));
        assertEquals(5, lesson.getBundleExtra("params").getInt("periodsId"));

        // Row 1 has is_not_valid, so entering it only shows a toast; idling lets that toast post.
        view(list, 1, R.id.tv_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("课程已失效", ShadowToast.getTextOfLatestToast());
    }

    /** Opens the arranged lesson's menu and answers its visible items' titles. */
    private static List<String> openMenu(RecyclerView list) throws Exception {
        // Row 2 is the arranged lesson with show_more set. Its more button opens a popup whose
        // items follow the show_note, show_leave and show_comment flags.
        view(list, 2, R.id.iv_more).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<String> titles = new ArrayList<>();
        // Titles come from the popup adapter's MenuItems, not from row views, so no layout pass is
        // needed.
        for (int i = 0; i < menuList().getAdapter().getCount(); i++) {
            titles.add(((MenuItem) menuList().getAdapter().getItem(i)).getTitle().toString());
        }
        return titles;
    }

    /** The list of the popup menu shown last, from the windows on screen. */
    @SuppressWarnings("unchecked")
    private static ListView menuList() throws Exception {
        // Reflection reads the private mViews list, which holds the root of every window
        // WindowManagerGlobal has added. The last root, the most recently added window, is taken
        // as the popup.
        Object windows = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
        java.lang.reflect.Field views = windows.getClass().getDeclaredField("mViews");
        views.setAccessible(true);
        List<View> roots = (List<View>) views.get(windows);
        return findList(roots.get(roots.size() - 1));
    }

    private static ListView findList(View view) {
        // Depth-first search that returns the first ListView it finds, or null when there is none.
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = findList(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void chooseMenuItem(List<String> titles, String title) throws Exception {
        // The position doubles as the item id. A title that is not in the menu gives -1.
        int position = titles.indexOf(title);
        // Clicking through the ListView with a null view runs the popup's item listener the same
        // way a tap would.
        menuList().performItemClick(null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void menuOpensTheNotesAndTheCommentPageThenReloadsOnReturn() throws Exception {
        ActivityController<LearnCalendarNewActivty> screen = openByRoute();
        RecyclerView list = awaitRows(screen.get(), 3);
        List<String> titles = openMenu(list);
        assertEquals(List.of("课堂笔记", "请假", "评价课次"), titles);
        // Routes half a second apart, since the router drops one that comes sooner after the last.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        chooseMenuItem(titles, "课堂笔记");
        assertEquals("https://example.com/note/77", ApiFixture.awaitStartedActivity().getStringExtra("url"));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        chooseMenuItem(openMenu(list), "评价课次");
        // Choosing the comment item sets resumeRefresh to true on the bus. It also opens the
        // schedule-comment page for student_times_id 77 in the student role.
        assertEquals(true, LiveDataBus.get().with("resumeRefresh").getValue());
        assertEquals(AppConfig.getWebUrl() + "schedule-comment?fromSourse=study&id=77&role=student&type=2",
                ApiFixture.awaitStartedActivity().getStringExtra("url"));

        // With today's answer emptied, pausing and resuming the screen reloads it and leaves zero
        // rows. The default answer is then put back for the tests that follow.
        ApiFixture.put("api/app/study/live/" + TODAY, "{\"code\":200,\"data\":[]}");
        screen.pause().resume();
        awaitRows(screen.get(), 0);
        assertEquals(0, list.getAdapter().getItemCount());
        ApiFixture.put("api/app/study/live/" + TODAY, "{\"code\":200,\"data\":" + String.format(LESSONS, 2) + "}");
    }

    /**
     * Last child of the latest dialog's own layout, which is taken as its confirm button.
     */
    private static View lastDialogButton() {
        ViewGroup content = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        return content.getChildAt(content.getChildCount() - 1);
    }

    @Test
    public void leaveIsAskedAfterConfirmingAndReloadsTheCalendar() throws Exception {
        LearnCalendarNewActivty activity = openByRoute().get();
        RecyclerView list = awaitRows(activity, 3);
        chooseMenuItem(openMenu(list), "请假");
        Dialog dialog = ShadowDialog.getLatestDialog();
        // In the confirmation dialog, the first child (a title) is GONE and the second child holds
        // the warning text.
        ViewGroup content = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(View.GONE, content.getChildAt(0).getVisibility());
        assertEquals("请假后不能取消，确定请假吗？", ((TextView) content.getChildAt(1)).getText().toString());

        // The leave request succeeds, and today's answer now carries live_status 4, so after the
        // reload the third lesson shows as ended.
        ApiFixture.put("api/app/arrange/leave", "{\"code\":200}");
        ApiFixture.put("api/app/study/live/" + TODAY, "{\"code\":200,\"data\":" + String.format(LESSONS, 4) + "}");
        lastDialogButton().performClick();
        // laidOut runs inside the wait, so each check reads freshly bound rows.
        ApiFixture.idleUntil(() -> "已结束".equals(text(laidOut(activity), 2, R.id.tv_live_status)));
        assertEquals("请假成功", ShadowToast.getTextOfLatestToast());
        // The POST sends type 3 and student_times_id 77, both taken from the arranged lesson.
        assertTrue(sent(ApiFixture.server.posted(), "POST /api/app/arrange/leave type=3&student_times_id=77"));
        assertEquals("已结束", text(list, 2, R.id.tv_live_status));
        // After a successful request the dialog is closed.
        assertFalse(dialog.isShowing());

        // With the leave path unanswered, the request gets a 404 and its message is shown as a
        // toast. After that, today's default answer is restored.
        ApiFixture.remove("api/app/arrange/leave");
        chooseMenuItem(openMenu(list), "请假");
        lastDialogButton().performClick();
        ApiFixture.idleUntil(() -> "HTTP 404 Not Found".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("HTTP 404 Not Found", ShadowToast.getTextOfLatestToast());
        ApiFixture.put("api/app/study/live/" + TODAY, "{\"code\":200,\"data\":" + String.format(LESSONS, 2) + "}");
    }
}
