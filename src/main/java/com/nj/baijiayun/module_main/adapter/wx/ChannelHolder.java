/*
 * Channel header row whose text is the title between 【 and 】; for example, a title of "News" shows
 * as 【News】.
 */
package com.nj.baijiayun.module_main.adapter.wx;

import android.view.ViewGroup;

import com.nj.baijiayun.module_main.bean.wx.ChannelInfoBean;

/**
 * A channel's header in the home feed: its title.
 */
public class ChannelHolder extends TextRowHolder<ChannelInfoBean> {

    public ChannelHolder(ViewGroup parent) {
        super(parent);
    }

    @Override
    CharSequence text(ChannelInfoBean model) {
        return "【" + model.getTitle() + "】";
    }
}
