/*
 * Reuses the outline chapter row unchanged, layout and binding included, giving the learned-course
 * list its own holder type.
 */
package com.nj.baijiayun.module_course.adapter.my_course;

import android.view.ViewGroup;

import com.nj.baijiayun.module_course.adapter.outline_holder.NewChapterHolder;

/**
 * A learned course's outline row: a chapter's title.
 */
public class MyLearnedCourseChapterHolder extends NewChapterHolder {

    public MyLearnedCourseChapterHolder(ViewGroup parent) {
        super(parent);
    }
}
