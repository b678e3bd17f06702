/*
 * Shows the room's error screen from an ErrorFragmentModel carried in the fragment arguments. init
 * reads the model back and binds it, with the fragment itself, to the layout, so the layout can
 * reach onBack and retry. Back always closes the activity. Retry also closes it when the model's
 * finish flag is set, and otherwise asks the hosting LiveRoomBaseActivity to enter the room again.
 */
package com.baijiayun.liveshow.ui.error;

import android.os.Bundle;
import android.view.View;

import com.baijiayun.liveshow.ui.R;
import com.baijiayun.liveshow.ui.base.BasePadFragment;
import com.baijiayun.liveshow.ui.base.LiveRoomBaseActivity;
import com.baijiayun.liveshow.ui.databinding.BjlsFragmentPadErrorBindingImpl;

/** The room's error screen: why the room failed, with a button to enter again (or close). */
public class ErrorPadFragment extends BasePadFragment {
    private ErrorFragmentModel model;

    public static ErrorPadFragment newInstance(ErrorFragmentModel model) {
        ErrorPadFragment fragment = new ErrorPadFragment();
        // In the arguments, the model outlives the screen's recreation.
        Bundle args = new Bundle();
        args.putSerializable("model", model);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.bjls_fragment_pad_error;
    }

    @Override
    protected void init(View view) {
        // requireArguments throws if the fragment was built without newInstance, so init depends
        // on the arguments bundle being set first.
        model = (ErrorFragmentModel) requireArguments().getSerializable("model");
        BjlsFragmentPadErrorBindingImpl binding = new BjlsFragmentPadErrorBindingImpl(null, view);
        binding.setCheckUnique(true);
        binding.setErrorModel(model);
        binding.setErrorFragment(this);
        // Applies the model and fragment to the views at once, instead of waiting for the next
        // frame.
        binding.executePendingBindings();
    }

    public boolean showTechSupport() {
        return false;
    }

    public void onBack() {
        requireActivity().finish();
    }

    public void retry() {
        // The cast below is reached only when finish is false, and it needs the host to be a
        // LiveRoomBaseActivity.
        if (model.showFinish()) {
            requireActivity().finish();
        } else {
            ((LiveRoomBaseActivity) requireActivity()).retryEnterRoom();
        }
    }
}
