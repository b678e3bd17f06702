package com.nj.baijiayun.module_course.ui.wx.courseDetail;

import com.nj.baijiayun.module_course.api.CourseApi;
import com.nj.baijiayun.module_public.api.ShareApi;

import f.b_2;

/**
 * Static setters for the presenter's injected fields. Each one only assigns the field.
 */
public final class CourseDetailMembersInjector implements b_2<CourseDetailPresenter> {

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
