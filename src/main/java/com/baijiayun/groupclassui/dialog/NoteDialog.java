package com.baijiayun.groupclassui.dialog;

import android.view.View;
import android.widget.TextView;

import com.baijiayun.groupclassui.R;
import com.baijiayun.groupclassui.base.BaseDialogFragment;

/** A note: a main text, an optional second line, a positive and a negative button. */
public class NoteDialog extends BaseDialogFragment {
    protected boolean hideNegativeButton;
    protected boolean hideCheckBox;
    private boolean hideAssistantText;
    private String mainText = "";
    private String assistantText = "";
    private String positiveText;
    private OnClickListener onPositiveClickListener;
    private OnClickListener onNegativeClickListener;

    /** Hears a tap on one of the note's buttons. */
    public interface OnClickListener {
        void onClick(NoteDialog dialog, View source);
    }

    @Override
    protected int getLayout() {
        return R.layout.bjysc_dialog_note;
    }

    @Override
    protected void initView(View view) {
        ((TextView) view.findViewById(R.id.tvNoteMain)).setText(mainText);
        TextView assistant = view.findViewById(R.id.tvNoteAssistant);
        assistant.setText(assistantText);
        assistant.setVisibility(hideAssistantText ? View.GONE : View.VISIBLE);
        view.findViewById(R.id.cbNote).setVisibility(hideCheckBox ? View.GONE : View.VISIBLE);
        TextView positive = view.findViewById(R.id.tvPositive);
        if (positiveText != null) {
            positive.setText(positiveText);
        }
        positive.setOnClickListener(v -> {
            if (onPositiveClickListener != null) {
                onPositiveClickListener.onClick(this, v);
            }
        });
        View negative = view.findViewById(R.id.tvNegative);
        negative.setVisibility(hideNegativeButton ? View.GONE : View.VISIBLE);
        negative.setOnClickListener(v -> {
            if (onNegativeClickListener != null) {
                onNegativeClickListener.onClick(this, v);
            }
        });
    }

    public void setMainText(String mainText) {
        this.mainText = mainText;
    }

    public void setAssistantText(String assistantText) {
        this.assistantText = assistantText;
    }

    public void setHideAssistantText(boolean hideAssistantText) {
        this.hideAssistantText = hideAssistantText;
    }

    /** The positive button's text, shown at once when the note is open. */
    public void setPositiveText(String positiveText) {
        this.positiveText = positiveText;
        if (getView() != null) {
            ((TextView) getView().findViewById(R.id.tvPositive)).setText(positiveText);
        }
    }

    public void setOnPositiveClickListener(OnClickListener listener) {
        this.onPositiveClickListener = listener;
    }

    public void setOnNegativeClickListener(OnClickListener listener) {
        this.onNegativeClickListener = listener;
    }
}
