/*
 * Builds and shows a new privacy alert each time show is called. Agreeing records consent through
 * CacheManager and then runs the optional confirm callback. Declining finishes the host activity.
 */
package com.nj.baijiayun.module_public.widget.dialog;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import com.nj.baijiayun.module_public.R;
import com.nj.baijiayun.module_public.helper.config.CacheManager;

/**
 * Asks the user to agree to the privacy policy; agreeing is remembered, declining closes the app.
 */
public class PrivacyDialog {
    private final Activity activity;
    /**
     * Optional; it can be set before or after show, because it is read only when the agree button
     * is pressed.
     */
    private Runnable onConfirmListener;

    public PrivacyDialog(Activity activity) {
        this.activity = activity;
    }

    public void setOnConfirmListener(Runnable listener) {
        onConfirmListener = listener;
    }

    public void show() {
        // Back presses and taps outside cannot dismiss the dialog, so the user must choose one of
        // the two buttons.
        new AlertDialog.Builder(activity)
                .setTitle(R.string.public_privacy_title)
                .setMessage(R.string.public_privacy_content)
                .setCancelable(false)
                .setPositiveButton(R.string.public_privacy_agree, (dialog, which) -> {
                    // Consent is stored before the callback runs, so the callback sees it already
                    // recorded.
                    CacheManager.getInstance().agreePrivacy();
                    if (onConfirmListener != null) {
                        onConfirmListener.run();
                    }
                })
                .setNegativeButton(R.string.public_privacy_disagree, (dialog, which) -> activity.finish())
                .show();
    }
}
