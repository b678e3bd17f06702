package com.nj.baijiayun.module_course.api;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * Dagger-style factory for CourseApi, built from a provider of the Retrofit client; get() builds a
 * new instance on every call.
 */
public final class CourseApiFactory implements Factory<CourseApi> {
  private final Provider<Retrofit> provider;

  public CourseApiFactory(Provider<Retrofit> provider) {
    this.provider = provider;
  }

  public static CourseApiFactory create(Provider<Retrofit> provider) {
    return new CourseApiFactory(provider);
  }

  public static CourseApi createCourseApi(Provider<Retrofit> provider) {
    return provideCourseApi(provider.get());
  }

  public static CourseApi provideCourseApi(Retrofit retrofit) {
    // The wrapper rejects a null result from CourseModule with the quoted message.
    return Preconditions.checkNotNull(CourseModule.provideCourseApi(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public CourseApi get() {
    return createCourseApi(provider);
  }
}
