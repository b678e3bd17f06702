/*
 * Subclasses supply a layout id and an init hook; onCreateView inflates the layout, keeps it, and
 * calls init with the saved state and the fragment's arguments. The dialog has no title and uses
 * the theme from getThemeResId. In onStart, once the dialog window exists, subclasses may edit its
 * layout params through setWindowParams before they are applied. The other helpers act on that
 * window or on the kept view.
 */
package com.baijiayun.liveshow.ui.base;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

/** A live-show dialog: its layout in a window placed by setWindowParams. */
public abstract class BaseDialogFragment extends DialogFragment {
    private View contentView;

    protected abstract int getLayoutId();

    protected abstract void init(Bundle savedInstanceState, Bundle arguments);

    protected void setWindowParams(WindowManager.LayoutParams params) {
    }

    protected int getThemeResId() {
        // 0 lets setStyle choose the default theme for the style.
        return 0;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, getThemeResId());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(getLayoutId(), container, false);
        // init runs inside onCreateView, so the fragment's getView() is still null while it runs.
        init(savedInstanceState, getArguments());
        return contentView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog is null when the fragment is embedded rather than shown as a dialog, and the
        // window step is then skipped.
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            // The window's own attributes are edited in place by setWindowParams, then set back so
            // the window applies the change.
            WindowManager.LayoutParams params = window.getAttributes();
            setWindowParams(params);
            window.setAttributes(params);
        }
    }

    /** The dialog has no title bar of its own: nothing to hide. */
    protected void hideTitleBar() {
    }

    protected void hideBackground() {
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    protected void contentBackgroundColor(int color) {
        // Valid only once onCreateView has run; before that, contentView is null.
        contentView.setBackgroundColor(color);
    }

    protected void showToast(String message) {
        // requireContext throws IllegalStateException when the fragment isn't attached.
        Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show();
    }
}
