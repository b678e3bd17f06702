/*
 * Book row of a home channel; it shows only the book's title in TextRowHolder's one-line layout.
 */
package com.nj.baijiayun.module_main.adapter.wx;

import android.view.ViewGroup;

import com.nj.baijiayun.module_main.bean.BookBean;

/**
 * A book of a home channel: its title.
 */
public class HomeBookHolder extends TextRowHolder<BookBean> {

    public HomeBookHolder(ViewGroup parent) {
        super(parent);
    }

    @Override
    CharSequence text(BookBean model) {
        return model.getTitle();
    }
}
