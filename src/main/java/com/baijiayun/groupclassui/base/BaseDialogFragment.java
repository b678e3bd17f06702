/*
 * A DialogFragment template. The subclass names its layout and fills it in initView, which runs on
 * the new view before it is returned. In onStart, on every show, the window's attributes are
 * passed to setWindowParams and then written back.
 */
package com.baijiayun.groupclassui.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

/** A dialog of the group class: its layout, set up by initView, and its window's size. */
public abstract class BaseDialogFragment extends DialogFragment {

    protected abstract int getLayout();

    protected abstract void initView(View view);

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Not attached to the container; the fragment itself attaches it.
        View view = inflater.inflate(getLayout(), container, false);
        initView(view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog is null when the fragment is not shown as a dialog, and then no sizing
        // happens.
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            setWindowParams(params);
            // Changes to the params only take effect once they are set back on the window.
            window.setAttributes(params);
        }
    }

    /** Sizes the dialog's window. */
    protected void setWindowParams(WindowManager.LayoutParams windowParams) {
    }
}
