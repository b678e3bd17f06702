/*
 * Supplies the course id as a dagger Factory of Integer. It fetches the activity from its provider
 * and asks MyLearnedCourseDetailModule.provideCourseId for the value. get, provideInstance and
 * proxyCourseId form one chain, and the int result is boxed on return; each get fetches the
 * activity again.
 */
package com.nj.baijiayun.module_course.ui.wx.mylearnddetail;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CourseIdFactory implements Factory<Integer> {
  private final Provider<MyLearnedCourseDetailActivity> activityProvider;

  public CourseIdFactory(Provider<MyLearnedCourseDetailActivity> activityProvider) {
    this.activityProvider = activityProvider;
  }

  @Override public Integer get() {
    return provideInstance(activityProvider);
  }

  public static CourseIdFactory create(Provider<MyLearnedCourseDetailActivity> activityProvider) {
    return new CourseIdFactory(activityProvider);
  }

  public static Integer provideInstance(Provider<MyLearnedCourseDetailActivity> activityProvider) {
    return proxyCourseId(activityProvider.get());
  }

  public static int proxyCourseId(MyLearnedCourseDetailActivity instance) {
    return MyLearnedCourseDetailModule.provideCourseId(instance);
  }
}
