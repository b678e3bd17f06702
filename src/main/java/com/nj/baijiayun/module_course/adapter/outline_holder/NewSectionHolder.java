/*
 * Inflates the section layout and shows the section's periods title rather than a plain title
 * field. No click handling is set here, and the learned-course section row inherits it unchanged.
 */
package com.nj.baijiayun.module_course.adapter.outline_holder;

import android.view.ViewGroup;

import com.nj.baijiayun.module_course.R;
import com.nj.baijiayun.module_course.bean.wx.SectionBean;
import com.nj.baijiayun.refresh.recycleview.BaseRecyclerAdapter;
import com.nj.baijiayun.refresh.recycleview.BaseTypeViewHolder;

/**
 * An outline row: a section (lesson).
 */
public class NewSectionHolder extends BaseTypeViewHolder<SectionBean> {

    public NewSectionHolder(ViewGroup parent) {
        super(parent);
    }

    @Override
    public int bindLayout() {
        return R.layout.course_item_outline_section;
    }

    @Override
    public void bindData(SectionBean model, int position, BaseRecyclerAdapter adapter) {
        setText(R.id.tv_title, model.getPeriodsTitle());
    }
}
