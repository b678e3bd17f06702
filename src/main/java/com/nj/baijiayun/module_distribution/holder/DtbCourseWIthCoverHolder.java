/*
 * Row holder typed to Object, so it accepts any item. DistributionTypeResolver returns it for
 * every distributed course, and it draws the shared distribution_item_row layout.
 */
package com.nj.baijiayun.module_distribution.holder;

import android.view.ViewGroup;

import com.nj.baijiayun.module_distribution.R;
import com.nj.baijiayun.refresh.recycleview.BaseRecyclerAdapter;
import com.nj.baijiayun.refresh.recycleview.BaseTypeViewHolder;

/**
 * A row of the distribution list, in its shortest form: an empty row.
 */
public class DtbCourseWIthCoverHolder extends BaseTypeViewHolder<Object> {

    public DtbCourseWIthCoverHolder(ViewGroup parent) {
        super(parent);
    }

    @Override
    public int bindLayout() {
        return R.layout.distribution_item_row;
    }

    /**
     * Nothing is bound, so the model is never read.
     */
    @Override
    public void bindData(Object model, int position, BaseRecyclerAdapter adapter) {
    }
}
