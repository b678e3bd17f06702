/*
 * Row holder that puts one suggestion string into the layout's single text view. It binds nothing
 * else and sets no click handling itself.
 */
package com.nj.baijiayun.module_course.adapter.holder;

import android.view.ViewGroup;

import com.nj.baijiayun.module_course.R;
import com.nj.baijiayun.refresh.recycleview.BaseRecyclerAdapter;
import com.nj.baijiayun.refresh.recycleview.BaseTypeViewHolder;

/**
 * A search suggestion row: the suggested words.
 */
public class SearchRelativeHolder extends BaseTypeViewHolder<String> {

    public SearchRelativeHolder(ViewGroup parent) {
        super(parent);
    }

    @Override
    public int bindLayout() {
        return R.layout.course_item_course_search;
    }

    @Override
    public void bindData(String model, int position, BaseRecyclerAdapter adapter) {
        setText(R.id.textview, model);
    }
}
