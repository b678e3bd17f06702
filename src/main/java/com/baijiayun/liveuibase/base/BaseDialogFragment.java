/*
 * Builds each dialog as a vertical layout with a title bar above the subclass's inflated layout,
 * then calls init; the title bar shows the fragment's tag. In onStart, once the dialog has a
 * window, the subclass can change the window's attributes through setWindowParams and can turn
 * window animations off.
 */
package com.baijiayun.liveuibase.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

/**
 * A live room dialog: a title bar above the subclass's layout, in a window the subclass sizes.
 */
public abstract class BaseDialogFragment extends DialogFragment {
    private TextView titleBar;

    protected abstract int getLayoutId();

    protected abstract void init(@Nullable Bundle savedInstanceState, @Nullable Bundle arguments);

    protected boolean hasWindowAnim() {
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Removes the platform's own title, so only titleBar heads the dialog.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        titleBar = new TextView(inflater.getContext());
        titleBar.setText(getTag());
        root.addView(titleBar);
        // Inflated with root for its layout params but not attached, then added below titleBar.
        root.addView(inflater.inflate(getLayoutId(), root, false));
        // Runs before the view is returned, so getView() is still null inside init.
        init(savedInstanceState, getArguments());
        return root;
    }

    /**
     * Valid only after onCreateView, since titleBar is null before it.
     */
    protected void hideTitleBar() {
        titleBar.setVisibility(View.GONE);
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            setWindowParams(params);
            // The edited attributes take effect only when they are set back on the window.
            window.setAttributes(params);
            if (!hasWindowAnim()) {
                window.setWindowAnimations(0);
            }
        }
    }

    protected void setWindowParams(WindowManager.LayoutParams windowParams) {
    }
}
