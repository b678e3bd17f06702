/*
 * Holds a chat row's root only. It binds no variable and never reports pending bindings.
 */
package com.baijiayun.live.ui.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * The binding of item_pad_chat (a chat message's row).
 */
public class ItemPadChatBindingImpl extends PlainLayoutBinding {

    public ItemPadChatBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
