/*
 * Row of the bookable-teacher list; it shows only the teacher's name, using TextRowHolder's
 * one-line layout.
 */
package com.nj.baijiayun.module_main.adapter.wx;

import android.view.ViewGroup;

import com.nj.baijiayun.module_public.bean.PublicTeacherBean;

/**
 * A teacher one can book: the name.
 */
public class AppointTeacherHolder extends TextRowHolder<PublicTeacherBean> {

    public AppointTeacherHolder(ViewGroup parent) {
        super(parent);
    }

    @Override
    CharSequence text(PublicTeacherBean model) {
        return model.getName();
    }
}
