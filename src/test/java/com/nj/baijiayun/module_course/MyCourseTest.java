/*
 * Robolectric test of the user's course list screen, answered by ApiFixture's canned HTTP routes:
 * it loads the open courses, switches to the hidden ones, then deletes the only hidden course. It
 * checks the rows shown, the requests recorded and the final toast. awaitRows idles until the
 * adapter holds the expected count, then lays the list out at a fixed size so that getChildAt
 * returns real rows, which title reads. Each canned answer is replaced before the click that
 * triggers the next request, because all three loads share one path.
 */
package com.nj.baijiayun.module_course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nj.baijiayun.ApiFixture;
import com.nj.baijiayun.module_course.ui.wx.mylearnlist.MyCourseActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The user's course list: open and hidden courses, and deleting one.
 */
@RunWith(RobolectricTestRunner.class)
public class MyCourseTest {
    @BeforeClass
    public static void serve() throws Exception {
        ApiFixture.start();
        // Served once for the whole class; only the list and delete routes are put inside the
        // test.
        ApiFixture.put("api/app/getSchool", "{\"code\":200,\"data\":[{\"city\":[{\"schools\":[{\"school_id\":3}]}]}]}");
    }

    private static RecyclerView awaitRows(MyCourseActivity screen, int count) throws Exception {
        RecyclerView list = screen.findViewById(R.id.rv);
        // The wait comes before layout: a RecyclerView with no measure and layout pass has no
        // child views, and getChildAt would return null.
        ApiFixture.idleUntil(() -> list.getAdapter().getItemCount() == count);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2000);
        return list;
    }

    private static String title(RecyclerView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.tv_title)).getText().toString();
    }

    @Test
    public void listsOpenAndHiddenCoursesAndDeletesOne() throws Exception {
        ApiFixture.put("api/app/myStudy/0", "{\"code\":200,\"data\":[{\"course_id\":4,\"title\":\"高等数学\"},{\"course_id\":6,\"title\":\"线性代数\"}]}");
        MyCourseActivity screen = Robolectric.buildActivity(MyCourseActivity.class).setup().get();
        RecyclerView open = awaitRows(screen, 2);
        assertEquals("线性代数", title(open, 1));
        assertTrue(ApiFixture.server.requested().stream().anyMatch(line -> line.startsWith("GET /api/app/myStudy/0?type=open")));

        // Same path as the open list; only the type query differs, so the answer is swapped before
        // the click, giving one hidden row.
        ApiFixture.put("api/app/myStudy/0", "{\"code\":200,\"data\":[{\"course_id\":5,\"title\":\"大学英语\"}]}");
        screen.findViewById(R.id.tv_hidden).performClick();
        RecyclerView hidden = awaitRows(screen, 1);
        assertEquals("大学英语", title(hidden, 0));
        assertTrue(ApiFixture.server.requested().stream().anyMatch(line -> line.startsWith("GET /api/app/myStudy/0?type=hidden")));

        ApiFixture.put("api/app/myStudy/course/5", "{\"code\":200}");
        // After the delete succeeds the list reloads, and this empty answer is what lets
        // awaitRows(screen, 0) finish.
        ApiFixture.put("api/app/myStudy/0", "{\"code\":200,\"data\":[]}");
        hidden.getChildAt(0).findViewById(R.id.tv_action).performClick();
        awaitRows(screen, 0);
        assertTrue(ApiFixture.server.requested().contains("DELETE /api/app/myStudy/course/5?limit=10"));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
    }
}
