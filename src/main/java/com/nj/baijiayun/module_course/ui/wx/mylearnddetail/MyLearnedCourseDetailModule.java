/*
 * Reads the screen's course id and type from the launching intent.
 */
package com.nj.baijiayun.module_course.ui.wx.mylearnddetail;

/**
 * What the my-learned course screen provides from the route's extras.
 */
public final class MyLearnedCourseDetailModule {

    private MyLearnedCourseDetailModule() {
    }

    static int provideCourseId(MyLearnedCourseDetailActivity activity) {
        // A missing extra gives 0; the detail page passes courseId as an int.
        return activity.getIntent().getIntExtra("courseId", 0);
    }

    static int provideCourseType(MyLearnedCourseDetailActivity activity) {
        return activity.getIntent().getIntExtra("courseType", 0);
    }
}
