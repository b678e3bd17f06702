package com.baijiayun.live.ui.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * The binding of fragment_handsup_list (the raised hands' list).
 */
public class FragmentHandsupListBindingImpl extends PlainLayoutBinding {

    public FragmentHandsupListBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
