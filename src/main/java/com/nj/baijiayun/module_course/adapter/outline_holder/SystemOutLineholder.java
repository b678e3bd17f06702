/*
 * Shows a component course of a system course as an outline row. It reuses the chapter row layout,
 * so the course looks like a chapter, and binds only the course's title.
 */
package com.nj.baijiayun.module_course.adapter.outline_holder;

import android.view.ViewGroup;

import com.nj.baijiayun.module_course.R;
import com.nj.baijiayun.module_public.bean.PublicCourseBean;
import com.nj.baijiayun.refresh.recycleview.BaseRecyclerAdapter;
import com.nj.baijiayun.refresh.recycleview.BaseTypeViewHolder;

/**
 * An outline row of a system course: one of the courses it is made of.
 */
public class SystemOutLineholder extends BaseTypeViewHolder<PublicCourseBean> {

    public SystemOutLineholder(ViewGroup parent) {
        super(parent);
    }

    @Override
    public int bindLayout() {
        return R.layout.course_item_outline_chapter;
    }

    @Override
    public void bindData(PublicCourseBean model, int position, BaseRecyclerAdapter adapter) {
        setText(R.id.tv_title, model.getTitle());
    }
}
