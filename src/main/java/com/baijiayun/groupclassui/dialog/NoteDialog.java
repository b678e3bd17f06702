package com.baijiayun.groupclassui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

/** A note to confirm: its text, with a confirm and a cancel button, each calling back its listener. */
public class NoteDialog extends DialogFragment {
    private String mainText;
    private OnClickListener onPositiveClickListener;
    private OnClickListener onNegativeClickListener;

    public void setMainText(String mainText) {
        this.mainText = mainText;
    }

    /** Whether to hide the line under the text; this note shows the main text only. */
    public void setHideAssistantText(boolean hideAssistantText) {
    }

    public void setOnPositiveClickListener(OnClickListener listener) {
        this.onPositiveClickListener = listener;
    }

    public void setOnNegativeClickListener(OnClickListener listener) {
        this.onNegativeClickListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setMessage(mainText)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    if (onPositiveClickListener != null) {
                        onPositiveClickListener.onClick(this, true);
                    }
                })
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> {
                    if (onNegativeClickListener != null) {
                        onNegativeClickListener.onClick(this, false);
                    }
                })
                .create();
    }

    /** Hears a button: the dialog, and whether the button was the confirm one. */
    public interface OnClickListener {
        void onClick(DialogFragment dialogFragment, boolean isPositiveClick);
    }
}
