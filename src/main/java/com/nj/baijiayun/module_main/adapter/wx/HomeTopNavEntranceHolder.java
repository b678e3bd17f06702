/*
 * Navigation row on top of the home page; it shows only the entry's name in TextRowHolder's
 * one-line layout.
 */
package com.nj.baijiayun.module_main.adapter.wx;

import android.view.ViewGroup;

import com.nj.baijiayun.module_main.bean.NavBean;

/**
 * A navigation entry on top of the home page: its name.
 */
public class HomeTopNavEntranceHolder extends TextRowHolder<NavBean> {

    public HomeTopNavEntranceHolder(ViewGroup parent) {
        super(parent);
    }

    @Override
    CharSequence text(NavBean model) {
        return model.getName();
    }
}
