/*
 * Banner row whose text is always empty, so none of the banner's data reaches the screen; the row
 * still uses the text layout.
 */
package com.nj.baijiayun.module_main.adapter.wx;

import android.view.ViewGroup;

import com.nj.baijiayun.module_main.bean.WxBannerItemBean;

/**
 * A banner row of the home feed, in its shortest form: an empty row.
 */
public class NewBannerWxHolder extends TextRowHolder<WxBannerItemBean> {

    public NewBannerWxHolder(ViewGroup parent) {
        super(parent);
    }

    @Override
    CharSequence text(WxBannerItemBean model) {
        return "";
    }
}
