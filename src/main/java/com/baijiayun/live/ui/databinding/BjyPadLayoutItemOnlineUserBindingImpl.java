/*
 * Holds the online user row's root and binds nothing, so every setVariable on it is refused.
 */
package com.baijiayun.live.ui.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * The binding of bjy_pad_layout_item_online_user (an online user's row).
 */
public class BjyPadLayoutItemOnlineUserBindingImpl extends PlainLayoutBinding {

    public BjyPadLayoutItemOnlineUserBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
