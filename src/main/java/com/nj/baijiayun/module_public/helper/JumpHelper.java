/*
 * Builds an ARouter route with its extras and navigates at once, so callers pass plain values
 * instead of building routes.
 */
package com.nj.baijiayun.module_public.helper;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Opens the app's pages from places that only know what to show.
 */
public class JumpHelper {

    /** Opens a course's detail page, whose route takes the id as a string. */
    public static void toCourseDetail(int courseId) {
        ARouter.getInstance().build("/course/detail").withString("courseId", String.valueOf(courseId)).navigation();
    }
}
