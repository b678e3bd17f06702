/*
 * Binds the default layout_ppt_menu by reusing the sw480dp binding whole, so any change there
 * changes this binding too.
 */
package com.baijiayun.live.ui.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * The PPT menu's binding for layout/layout_ppt_menu: the same views and expressions as the sw480dp one.
 */
public class LayoutPptMenuBindingImpl extends LayoutPptMenuBindingSw480dpImpl {

    public LayoutPptMenuBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
