/*
 * Shows the raised hands in a dialog whose layout binds a PPTViewModel. The list binding calls
 * setHandsupList on each change of the model's handsupList, and each call installs a new adapter
 * over a copy of the users. Rows bind one user each, and their agree and refuse buttons call
 * answerHandsup.
 */
package com.baijiayun.live.ui.pptpanel;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.baijiayun.live.ui.BR;
import com.baijiayun.live.ui.R;
import com.baijiayun.livecore.models.imodels.IUserModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The raised hands' list (fragment_handsup_list), opened from the PPT menu: a row
 * (bjy_pad_item_handsup) for each raised hand, whose buttons agree to it or refuse it. Opening it
 * marks the hands read.
 */
public class HandsupListFragment extends DialogFragment {
    private PPTViewModel handsupViewModel;

    /**
     * Must be called before the view is created, because onCreateView uses the model without a
     * null check.
     */
    public void setHandsupViewModel(PPTViewModel handsupViewModel) {
        this.handsupViewModel = handsupViewModel;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewDataBinding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_handsup_list, container, false);
        // With the view's lifecycle owner, the binding observes handsupList only while the view
        // exists.
        binding.setLifecycleOwner(getViewLifecycleOwner());
        binding.setVariable(BR.handsupViewModel, handsupViewModel);
        handsupViewModel.getHasRead().setValue(true);
        return binding.getRoot();
    }

    /** Shows the users' rows in the list; their buttons answer through the model. */
    public static void setHandsupList(RecyclerView list, PPTViewModel model, List<IUserModel> users) {
        // Copies the users, so later changes to the given list do not alter the adapter's rows. A
        // null list shows zero rows.
        List<IUserModel> rows = users == null ? new ArrayList<>() : new ArrayList<>(users);
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                        R.layout.bjy_pad_item_handsup, parent, false).getRoot()) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                IUserModel user = rows.get(position);
                // The row's binding is found from its root view, which that binding tagged when it
                // was inflated.
                ViewDataBinding row = DataBindingUtil.getBinding(holder.itemView);
                row.setVariable(BR.user, user);
                // Binds at once rather than on the next frame, so a recycled row never shows the
                // previous user's name.
                row.executePendingBindings();
                // The listeners are set again on every bind, so a recycled row answers for the
                // user it now shows.
                holder.itemView.findViewById(R.id.tvHandsupAgree).setOnClickListener(v -> model.answerHandsup(user, true));
                holder.itemView.findViewById(R.id.tvHandsupRefuse).setOnClickListener(v -> model.answerHandsup(user, false));
            }

            @Override
            public int getItemCount() {
                return rows.size();
            }
        });
    }
}
