/*
 * Binds the error screen's layout to its data: the constructor keeps the six views the layout
 * holds, and a subclass implements the three setters that store the flag, the ErrorFragmentModel
 * and the ErrorPadFragment. ErrorPadFragment calls all three and then executePendingBindings,
 * which writes the values into the views at once.
 */
package com.baijiayun.liveshow.ui.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.baijiayun.liveshow.ui.error.ErrorFragmentModel;
import com.baijiayun.liveshow.ui.error.ErrorPadFragment;

/** The error screen's binding: its views, and the variables it shows. */
public abstract class BjlsFragmentPadErrorBinding extends ViewDataBinding {
    public final ImageView fragmentErrorBack;
    public final TextView fragmentErrorReason;
    public final TextView fragmentErrorRetry;
    public final TextView fragmentErrorSuggestion;
    public final TextView fragmentErrorTitle;
    public final TextView tvLogo;
    /**
     * Hold the values the three setters receive, for a subclass to read when it binds.
     */
    protected Boolean mCheckUnique;
    protected ErrorFragmentModel mErrorModel;
    protected ErrorPadFragment mErrorFragment;

    /**
     * localFieldCount goes to ViewDataBinding, which sizes its tracking of observable variables by
     * it.
     */
    protected BjlsFragmentPadErrorBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
            ImageView fragmentErrorBack, TextView fragmentErrorReason, TextView fragmentErrorRetry,
            TextView fragmentErrorSuggestion, TextView fragmentErrorTitle, TextView tvLogo) {
        super(bindingComponent, root, localFieldCount);
        this.fragmentErrorBack = fragmentErrorBack;
        this.fragmentErrorReason = fragmentErrorReason;
        this.fragmentErrorRetry = fragmentErrorRetry;
        this.fragmentErrorSuggestion = fragmentErrorSuggestion;
        this.fragmentErrorTitle = fragmentErrorTitle;
        this.tvLogo = tvLogo;
    }

    public abstract void setCheckUnique(Boolean checkUnique);

    public abstract void setErrorModel(ErrorFragmentModel errorModel);

    public abstract void setErrorFragment(ErrorPadFragment errorFragment);
}
