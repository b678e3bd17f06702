/*
 * Adds nothing to the sw480dp binding it extends, so every change to that class reaches the
 * sw600dp menu as well.
 */
package com.baijiayun.live.ui.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * The PPT menu's binding for layout-sw600dp/layout_ppt_menu: the same views and expressions as the sw480dp one.
 */
public class LayoutPptMenuBindingSw600dpImpl extends LayoutPptMenuBindingSw480dpImpl {

    public LayoutPptMenuBindingSw600dpImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
