/*
 * Sets the course id and course type fields of MyLearnedCourseDetailActivity from two providers,
 * as a dagger MembersInjector. injectMembers reads each provider once per call and writes the id
 * before the type. The static setters let other injection code assign one field directly.
 */
package com.nj.baijiayun.module_course.ui.wx.mylearnddetail;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ActivityMembersInjector implements MembersInjector<MyLearnedCourseDetailActivity> {
    private final Provider<Integer> courseIdProvider;
    private final Provider<Integer> courseTypeProvider;

    public ActivityMembersInjector(Provider<Integer> courseIdProvider, Provider<Integer> courseTypeProvider) {
        this.courseIdProvider = courseIdProvider;
        this.courseTypeProvider = courseTypeProvider;
    }

    @Override
    public void injectMembers(MyLearnedCourseDetailActivity instance) {
        // Each provider's get is called again on every injection; this class keeps no value of its
        // own.
        injectCourseId(instance, courseIdProvider.get());
        injectCourseType(instance, courseTypeProvider.get());
    }

    public static void injectCourseId(MyLearnedCourseDetailActivity myLearnedCourseDetailActivity, int mCourseId) {
        myLearnedCourseDetailActivity.mCourseId = mCourseId;
    }

    public static void injectCourseType(MyLearnedCourseDetailActivity myLearnedCourseDetailActivity, int mCourseType) {
        myLearnedCourseDetailActivity.mCourseType = mCourseType;
    }
}
