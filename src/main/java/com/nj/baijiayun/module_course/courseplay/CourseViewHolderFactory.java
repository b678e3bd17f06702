/*
 * Registers no holders and reports zero view types, so an adapter built on it has no row type
 * mapped.
 */
package com.nj.baijiayun.module_course.courseplay;

import com.nj.baijiayun.refresh.recycleview.BaseTypeFactory;

/**
 * The rows of the course lists made by CourseUtils.createCourseAdapter. No course row holder is in
 * this build yet, so it maps none.
 */
class CourseViewHolderFactory extends BaseTypeFactory {

    @Override
    public void registerHolders() {
    }

    @Override
    public int getTypeCount() {
        return 0;
    }
}
