/*
 * Reuses the outline section row, layout and title binding included, unchanged under its own class
 * for the learned-course list.
 */
package com.nj.baijiayun.module_course.adapter.my_course;

import android.view.ViewGroup;

import com.nj.baijiayun.module_course.adapter.outline_holder.NewSectionHolder;

/**
 * A learned course's outline row: a section (lesson), played when tapped.
 */
public class MyLearnedCourseSectionHolder extends NewSectionHolder {

    public MyLearnedCourseSectionHolder(ViewGroup parent) {
        super(parent);
    }
}
