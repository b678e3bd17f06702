/*
 * Base for one-line rows. Subclasses only say which text an item shows, and bindData writes it
 * into tv_title of main_item_text on every bind.
 */
package com.nj.baijiayun.module_main.adapter.wx;

import android.view.ViewGroup;

import com.nj.baijiayun.module_main.R;
import com.nj.baijiayun.refresh.recycleview.BaseRecyclerAdapter;
import com.nj.baijiayun.refresh.recycleview.BaseTypeViewHolder;

/**
 * A row of the home lists in its shortest form: one line of text about its item.
 */
abstract class TextRowHolder<T> extends BaseTypeViewHolder<T> {

    TextRowHolder(ViewGroup parent) {
        super(parent);
    }

    /**
     * Called on each bind; returning an empty string leaves the title blank, which is what the
     * entrance and banner rows do.
     */
    abstract CharSequence text(T model);

    @Override
    public int bindLayout() {
        return R.layout.main_item_text;
    }

    @Override
    public void bindData(T model, int position, BaseRecyclerAdapter adapter) {
        setText(R.id.tv_title, text(model));
    }
}
