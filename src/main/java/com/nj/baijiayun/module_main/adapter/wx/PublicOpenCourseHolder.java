/*
 * Row of the open-course block; it shows only the open course's title in TextRowHolder's one-line
 * layout, inside PublicOpenCourseListHolder's inner list.
 */
package com.nj.baijiayun.module_main.adapter.wx;

import android.view.ViewGroup;

import com.nj.baijiayun.module_main.bean.PublicOpenCourseBean;

/**
 * An open course of the home feed's open-course block: its title.
 */
public class PublicOpenCourseHolder extends TextRowHolder<PublicOpenCourseBean> {

    public PublicOpenCourseHolder(ViewGroup parent) {
        super(parent);
    }

    @Override
    CharSequence text(PublicOpenCourseBean model) {
        return model.getTitle();
    }
}
