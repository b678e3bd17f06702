package com.nj.baijiayun.module_course.ui.wx.mylearnddetail;

import f.b_2;

/**
 * Writes the injected course id and type straight into the activity's fields.
 */
public final class ActivityMembersInjector implements b_2<MyLearnedCourseDetailActivity> {

    public static void injectCourseId(MyLearnedCourseDetailActivity myLearnedCourseDetailActivity, int mCourseId) {
        myLearnedCourseDetailActivity.mCourseId = mCourseId;
    }

    public static void injectCourseType(MyLearnedCourseDetailActivity myLearnedCourseDetailActivity, int mCourseType) {
        myLearnedCourseDetailActivity.mCourseType = mCourseType;
    }
}
