/*
 * Teacher row of a home channel; it shows only the teacher's name in TextRowHolder's one-line
 * layout.
 */
package com.nj.baijiayun.module_main.adapter.wx;

import android.view.ViewGroup;

import com.nj.baijiayun.module_public.bean.PublicTeacherBean;

/**
 * A teacher of a home channel: the name.
 */
public class TeacherHolder extends TextRowHolder<PublicTeacherBean> {

    public TeacherHolder(ViewGroup parent) {
        super(parent);
    }

    @Override
    CharSequence text(PublicTeacherBean model) {
        return model.getName();
    }
}
