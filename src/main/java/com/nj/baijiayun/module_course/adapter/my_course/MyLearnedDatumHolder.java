/*
 * Reuses the outline handout row, layout and title binding included, unchanged under its own class
 * for the learned-course list.
 */
package com.nj.baijiayun.module_course.adapter.my_course;

import android.view.ViewGroup;

import com.nj.baijiayun.module_course.adapter.outline_holder.NewDatumHolder;

/**
 * A learned course's outline row: a handout of a section.
 */
public class MyLearnedDatumHolder extends NewDatumHolder {

    public MyLearnedDatumHolder(ViewGroup parent) {
        super(parent);
    }
}
