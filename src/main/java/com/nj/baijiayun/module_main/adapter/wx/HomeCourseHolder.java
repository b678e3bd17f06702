/*
 * Course row of a home channel; it shows only the course title in TextRowHolder's one-line layout.
 */
package com.nj.baijiayun.module_main.adapter.wx;

import android.view.ViewGroup;

import com.nj.baijiayun.module_public.bean.PublicCourseBean;

/**
 * A course of a home channel: its title.
 */
public class HomeCourseHolder extends TextRowHolder<PublicCourseBean> {

    public HomeCourseHolder(ViewGroup parent) {
        super(parent);
    }

    @Override
    CharSequence text(PublicCourseBean model) {
        return model.getTitle();
    }
}
