/*
 * Binds the PPT model into the raised hands' list. Each bind observes the model's handsupList and
 * passes its current value to HandsupListFragment.setHandsupList, which gives the list a new
 * adapter.
 */
package com.baijiayun.live.ui.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.baijiayun.live.ui.BR;
import com.baijiayun.live.ui.pptpanel.HandsupListFragment;
import com.baijiayun.live.ui.pptpanel.PPTViewModel;
import com.baijiayun.livecore.models.imodels.IUserModel;

import java.util.List;

/**
 * The binding of fragment_handsup_list (the raised hands' list): the list shows
 * handsupViewModel.handsupList, again each time it changes.
 */
public class FragmentHandsupListBindingImpl extends VariableBinding<PPTViewModel> {

    public FragmentHandsupListBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1, BR.handsupViewModel);
    }

    @Override
    protected void bind(PPTViewModel handsupViewModel) {
        LiveData<List<IUserModel>> handsupList = handsupViewModel == null ? null : handsupViewModel.getHandsupList();
        // Re-registering on every bind follows a new model's list and drops the old one. A change
        // of the list then marks the binding dirty through onFieldChange.
        updateLiveDataRegistration(0, handsupList);
        // The layout's root is cast here, so it must be the RecyclerView itself.
        HandsupListFragment.setHandsupList((RecyclerView) getRoot(), handsupViewModel,
                handsupList == null ? null : handsupList.getValue());
    }
}
