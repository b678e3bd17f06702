/*
 * News row of a home channel; it shows only the item's title in TextRowHolder's one-line layout.
 */
package com.nj.baijiayun.module_main.adapter.wx;

import android.view.ViewGroup;

import com.nj.baijiayun.module_main.bean.NewsBean;

/**
 * A news item of a home channel: its title.
 */
public class NewsHolder extends TextRowHolder<NewsBean> {

    public NewsHolder(ViewGroup parent) {
        super(parent);
    }

    @Override
    CharSequence text(NewsBean model) {
        return model.getTitle();
    }
}
