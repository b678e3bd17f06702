/*
 * Binds one user into a raised hand's row. Setting the user variable schedules a rebind, and bind
 * writes the user's name, or null without a user, into the row's text view.
 */
package com.baijiayun.live.ui.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.baijiayun.live.ui.BR;
import com.baijiayun.livecore.models.imodels.IUserModel;

/**
 * The binding of bjy_pad_item_handsup (a raised hand's row): the name of its user.
 */
public class BjyPadItemHandsupBindingImpl extends VariableBinding<IUserModel> {
    private final TextView name;

    public BjyPadItemHandsupBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0, BR.user);
        // Of the two views mapped from the layout, index 1 is the name text.
        name = (TextView) mapBindings(bindingComponent, root, 2, null, null)[1];
    }

    @Override
    protected void bind(IUserModel user) {
        name.setText(user == null ? null : user.getName());
    }
}
