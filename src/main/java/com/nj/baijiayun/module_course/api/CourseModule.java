/*
 * Builds the CourseApi service. Retrofit creates a proxy from the interface's annotations, and
 * each call returns a new proxy.
 */
package com.nj.baijiayun.module_course.api;

import retrofit2.Retrofit;

/**
 * Provides the course module's HTTP services from the app's Retrofit client.
 */
public class CourseModule {

    public static CourseApi provideCourseApi(Retrofit retrofit) {
        return retrofit.create(CourseApi.class);
    }
}
