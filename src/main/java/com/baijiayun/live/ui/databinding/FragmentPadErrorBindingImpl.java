/*
 * Holds the pad error screen's root. It has no variables, so it never rebinds and refuses every
 * setVariable.
 */
package com.baijiayun.live.ui.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * The binding of fragment_pad_error (the pad error screen).
 */
public class FragmentPadErrorBindingImpl extends PlainLayoutBinding {

    public FragmentPadErrorBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
