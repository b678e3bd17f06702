/*
 * Dagger factory that builds a new CourseDetailPresenter on every get(). newInstance calls the
 * no-argument constructor, then fills four fields through CourseDetailMembersInjector's static
 * setters, reading each provider once. No instance is cached here, so any reuse of a presenter has
 * to come from outside this class.
 */
package com.nj.baijiayun.module_course.ui.wx.courseDetail;

import com.nj.baijiayun.module_course.api.CourseApi;
import com.nj.baijiayun.module_public.api.ShareApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CourseDetailPresenterFactory implements Factory<CourseDetailPresenter> {

    private final Provider<CourseApi> courseRepositoryProvider;
    private final Provider<ShareApi> publicRepositoryProvider;
    private final Provider<Integer> courseIdProvider;
    private final Provider<Integer> courseTypeProvider;

    public CourseDetailPresenterFactory(Provider<CourseApi> courseRepositoryProvider, Provider<ShareApi> publicRepositoryProvider, Provider<Integer> courseIdProvider, Provider<Integer> courseTypeProvider) {
        this.courseRepositoryProvider = courseRepositoryProvider;
        this.publicRepositoryProvider = publicRepositoryProvider;
        this.courseIdProvider = courseIdProvider;
        this.courseTypeProvider = courseTypeProvider;
    }

    /**
     * Only wraps the constructor; the providers are stored, not read, until get() is called.
     */
    public static CourseDetailPresenterFactory create(Provider<CourseApi> courseRepositoryProvider, Provider<ShareApi> publicRepositoryProvider, Provider<Integer> courseIdProvider, Provider<Integer> courseTypeProvider) {
        return new CourseDetailPresenterFactory(courseRepositoryProvider, publicRepositoryProvider, courseIdProvider, courseTypeProvider);
    }

    /**
     * Provider values are taken at call time. The two Integer values are unboxed into int setter
     * parameters, so a null from either throws NullPointerException.
     */
    public static CourseDetailPresenter newInstance(Provider<CourseApi> courseRepositoryProvider, Provider<ShareApi> publicRepositoryProvider, Provider<Integer> courseIdProvider, Provider<Integer> courseTypeProvider) {
        CourseDetailPresenter instance = new CourseDetailPresenter();
        CourseDetailMembersInjector.injectCourseRepository(instance, courseRepositoryProvider.get());
        CourseDetailMembersInjector.injectPublicRepository(instance, publicRepositoryProvider.get());
        CourseDetailMembersInjector.injectCourseId(instance, courseIdProvider.get());
        CourseDetailMembersInjector.injectPageSize(instance, courseTypeProvider.get());
        return instance;
    }

    @Override
    public CourseDetailPresenter get() {
        // Passes the stored providers through unchanged, so each call yields a separate presenter.
        return newInstance(courseRepositoryProvider, publicRepositoryProvider, courseIdProvider, courseTypeProvider);
    }
}
