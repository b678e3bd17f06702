/*
 * Supplies the course type as a dagger Factory of Integer. It fetches the activity from its
 * provider and asks MyLearnedCourseDetailModule.provideCourseType for the value. get,
 * provideInstance and proxyCourseType form one chain, and the int result is boxed on return; each
 * get fetches the activity again.
 */
package com.nj.baijiayun.module_course.ui.wx.mylearnddetail;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CourseTypeFactory implements Factory<Integer> {
  private final Provider<MyLearnedCourseDetailActivity> activityProvider;

  public CourseTypeFactory(Provider<MyLearnedCourseDetailActivity> activityProvider) {
    this.activityProvider = activityProvider;
  }

  @Override public Integer get() {
    return provideInstance(activityProvider);
  }

  public static CourseTypeFactory create(Provider<MyLearnedCourseDetailActivity> activityProvider) {
    return new CourseTypeFactory(activityProvider);
  }

  public static Integer provideInstance(Provider<MyLearnedCourseDetailActivity> activityProvider) {
    return proxyCourseType(activityProvider.get());
  }

  public static int proxyCourseType(MyLearnedCourseDetailActivity instance) {
    return MyLearnedCourseDetailModule.provideCourseType(instance);
  }
}
