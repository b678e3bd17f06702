/*
 * Top-entrance row whose text is always empty, so none of the entrance's data reaches the screen;
 * the row still uses the text layout.
 */
package com.nj.baijiayun.module_main.adapter.wx;

import android.view.ViewGroup;

import com.nj.baijiayun.module_main.bean.EntranceBean;

/**
 * An entrance on top of the home page, in its shortest form: an empty row.
 */
public class HomeTopEntranceHolder extends TextRowHolder<EntranceBean> {

    public HomeTopEntranceHolder(ViewGroup parent) {
        super(parent);
    }

    @Override
    CharSequence text(EntranceBean model) {
        return "";
    }
}
