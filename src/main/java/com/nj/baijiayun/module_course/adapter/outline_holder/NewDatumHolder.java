/*
 * Inflates the handout layout and puts the handout's title into its title view. No click handling
 * is set here, and the learned-course handout row inherits this binding unchanged.
 */
package com.nj.baijiayun.module_course.adapter.outline_holder;

import android.view.ViewGroup;

import com.nj.baijiayun.module_course.R;
import com.nj.baijiayun.module_course.bean.wx.DatumBean;
import com.nj.baijiayun.refresh.recycleview.BaseRecyclerAdapter;
import com.nj.baijiayun.refresh.recycleview.BaseTypeViewHolder;

/**
 * An outline row: a handout of the section above it.
 */
public class NewDatumHolder extends BaseTypeViewHolder<DatumBean> {

    public NewDatumHolder(ViewGroup parent) {
        super(parent);
    }

    @Override
    public int bindLayout() {
        return R.layout.course_item_outline_datum;
    }

    @Override
    public void bindData(DatumBean model, int position, BaseRecyclerAdapter adapter) {
        setText(R.id.tv_title, model.getTitle());
    }
}
