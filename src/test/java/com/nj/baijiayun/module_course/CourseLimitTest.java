/*
 * Robolectric tests for CourseUtils.checkLimitThen, which asks the limit/visit path whether a
 * course is access-limited before routing to a page. Each case builds a bare FragmentActivity as
 * the caller and registers an answer for one course id. It then checks either the started intent's
 * path and params, or that only a toast appeared. Every case uses its own course id, so the
 * answers never collide.
 */
package com.nj.baijiayun.module_course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.nj.baijiayun.ApiFixture;
import com.nj.baijiayun.module_course.courseplay.CourseUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The access-limit gate: a course the server limits gets a toast, any other opens its page.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseLimitTest {
    /**
     * Starts ApiFixture once for the class and answers the school lookup with one school.
     */
    @BeforeClass
    public static void serve() throws Exception {
        ApiFixture.start();
        ApiFixture.put("api/app/getSchool", "{\"code\":200,\"data\":[{\"city\":[{\"schools\":[{\"school_id\":3}]}]}]}");
    }

    private static FragmentActivity screen() {
        // A plain activity, taken through setup, that is passed in as the caller.
        return Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @Test
    public void anUnlimitedCourseOpensItsPage() throws Exception {
        ApiFixture.put("api/app/course/limit/visit/7", "{\"code\":200,\"data\":{\"is_limit\":0}}");
        // The arguments are course id 7, learning type 2, class id C7 and the target path. The
        // intent shows the last three coming through as path, learningType and classId.
        CourseUtils.checkLimitThen(screen(), 7, 2, "C7", "ClassRoom");
        Intent page = ApiFixture.awaitStartedActivity();
        assertEquals("ClassRoom", page.getStringExtra("path"));
        assertEquals(2, page.getBundleExtra("params").getInt("learningType"));
        assertEquals("C7", page.getBundleExtra("params").getString("classId"));
    }

    @Test
    public void aLimitedCourseOrAFailedCheckOnlyToasts() throws Exception {
        ApiFixture.put("api/app/course/limit/visit/8", "{\"code\":200,\"data\":{\"is_limit\":1}}");
        CourseUtils.checkLimitThen(screen(), 8, 2, "C8", "ClassRoom");
        ApiFixture.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("该课程暂不可访问", ShadowToast.getTextOfLatestToast());

        // Course 9 has no registered answer, so the check fails. Waiting for a toast different
        // from the limit text proves that a new toast was shown, and no page is started.
        CourseUtils.checkLimitThen(screen(), 9, 2, "C9", "ClassRoom");
        ApiFixture.idleUntil(() -> !"该课程暂不可访问".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(false, "该课程暂不可访问".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
