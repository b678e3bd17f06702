/*
 * Dagger members injector for CourseDetailPresenter. injectMembers reads one value from each of
 * four providers and writes it into the presenter through the static setters; the factory calls
 * the same setters directly. The fields are set in this order: course repository, share
 * repository, course id, page size.
 */
package com.nj.baijiayun.module_course.ui.wx.courseDetail;

import com.nj.baijiayun.module_course.api.CourseApi;
import com.nj.baijiayun.module_public.api.ShareApi;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the presenter's injected fields from their providers. The static setters each only assign
 * one field.
 */
public final class CourseDetailMembersInjector implements MembersInjector<CourseDetailPresenter> {
    private final Provider<CourseApi> courseRepositoryProvider;
    private final Provider<ShareApi> publicRepositoryProvider;
    private final Provider<Integer> courseIdProvider;
    private final Provider<Integer> pageSizeProvider;

    public CourseDetailMembersInjector(Provider<CourseApi> courseRepositoryProvider, Provider<ShareApi> publicRepositoryProvider, Provider<Integer> courseIdProvider, Provider<Integer> pageSizeProvider) {
        this.courseRepositoryProvider = courseRepositoryProvider;
        this.publicRepositoryProvider = publicRepositoryProvider;
        this.courseIdProvider = courseIdProvider;
        this.pageSizeProvider = pageSizeProvider;
    }

    @Override
    public void injectMembers(CourseDetailPresenter instance) {
        // Each provider is read once per injectMembers call, so a provider that returns new
        // objects gives each presenter its own.
        injectCourseRepository(instance, courseRepositoryProvider.get());
        injectPublicRepository(instance, publicRepositoryProvider.get());
        // The Integer from the provider is unboxed into the int parameter, so a null throws
        // NullPointerException here; the same holds for pageSize below.
        injectCourseId(instance, courseIdProvider.get());
        injectPageSize(instance, pageSizeProvider.get());
    }

    public static void injectCourseRepository(CourseDetailPresenter instance, CourseApi courseRepository) {
        instance.courseRepository = courseRepository;
    }

    public static void injectPageSize(CourseDetailPresenter instance, int pageSize) {
        instance.pageSize = pageSize;
    }

    public static void injectPublicRepository(CourseDetailPresenter instance, ShareApi publicRepository) {
        instance.publicRepository = publicRepository;
    }

    public static void injectCourseId(CourseDetailPresenter instance, int courseId) {
        instance.courseId = courseId;
    }
}
