package com.baijiayun.live.ui.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * The binding of bjy_pad_item_handsup (a raised hand's row).
 */
public class BjyPadItemHandsupBindingImpl extends PlainLayoutBinding {

    public BjyPadItemHandsupBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
