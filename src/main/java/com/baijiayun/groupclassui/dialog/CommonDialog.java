/*
 * Wraps an AlertDialog.Builder. The setters feed the builder and return this for chaining; show
 * builds the dialog on its first call and reuses it after that. Before the first show, isShowing
 * answers false and dismiss does nothing.
 */
package com.baijiayun.groupclassui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/** A question with a positive and a negative answer. */
public class CommonDialog {
    private final AlertDialog.Builder builder;
    private AlertDialog dialog;

    /** How the two answers look. */
    public enum ChoiceMode {
        Double_Blue
    }

    public CommonDialog(Context context, ChoiceMode choiceMode) {
        builder = new AlertDialog.Builder(context);
    }

    public CommonDialog setMainDisplayText(String text) {
        builder.setMessage(text);
        return this;
    }

    public CommonDialog setPositive(String text, DialogInterface.OnClickListener listener) {
        builder.setPositiveButton(text, listener);
        return this;
    }

    public CommonDialog setNegative(String text, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(text, listener);
        return this;
    }

    public void show() {
        if (dialog == null) {
            // Built only once, so setter calls after the first show do not reach the dialog on
            // screen.
            dialog = builder.create();
        }
        dialog.show();
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
