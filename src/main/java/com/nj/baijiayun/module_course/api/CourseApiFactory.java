package com.nj.baijiayun.module_course.api;

import f.a.c_2;
import f.a.f_2;

import javax.inject.Provider;

import l.G;

/**
 * Dagger-style factory for CourseApi, built from a provider of the Retrofit-like G; get() builds a
 * new instance on every call.
 */
public final class CourseApiFactory implements c_2<CourseApi> {
  private final Provider<G> provider;

  public CourseApiFactory(Provider<G> provider) {
    this.provider = provider;
  }

  public static CourseApiFactory create(Provider<G> provider) {
    return new CourseApiFactory(provider);
  }

  public static CourseApi createCourseApi(Provider<G> provider) {
    return provideCourseApi(provider.get());
  }

  public static CourseApi provideCourseApi(G retrofit) {
    // The wrapper rejects a null result from CourseModule with the quoted message.
    return f_2.a(CourseModule.provideCourseApi(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public CourseApi get() {
    return createCourseApi(provider);
  }
}
