/*
 * Builds a dialog in code as a vertical stack: title, message, cancel button and confirm button.
 * Every setter returns the dialog so calls can be chained before show. The cancel button is wired
 * at construction. The confirm button does nothing until a positive listener is set, and it does
 * not close the dialog by itself.
 */
package com.nj.baijiayun.module_common.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A dialog with a title, a message, a button that cancels it and one that goes on.
 */
public class CommonMDDialog extends Dialog {
    private final TextView title;
    private final TextView content;
    private final Button negative;
    private final Button positive;

    public interface OnPositiveClickListener {
        void onClick();
    }

    public CommonMDDialog(Context context) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // Converts 16 dp to pixels. On a screen with density 2.0 this gives 32 px of padding on
        // each side.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        title = new TextView(context);
        content = new TextView(context);
        negative = new Button(context);
        negative.setText("取消");
        // Calls cancel rather than dismiss, so a cancel listener set on the dialog also runs.
        negative.setOnClickListener(v -> cancel());
        positive = new Button(context);
        layout.addView(title);
        layout.addView(content);
        layout.addView(negative);
        layout.addView(positive);
        setContentView(layout);
    }

    public CommonMDDialog setTitleText(String text) {
        title.setText(text);
        return this;
    }

    public CommonMDDialog hideTitle() {
        title.setVisibility(View.GONE);
        return this;
    }

    public CommonMDDialog setContentText(String text) {
        content.setText(text);
        return this;
    }

    public CommonMDDialog setNegativeText(String text) {
        negative.setText(text);
        return this;
    }

    /** Leaves only the button that goes on. */
    public CommonMDDialog useSingleButton() {
        negative.setVisibility(View.GONE);
        return this;
    }

    public CommonMDDialog setPositiveText(String text) {
        positive.setText(text);
        return this;
    }

    /**
     * Takes a string resource id, which the button resolves itself.
     */
    public CommonMDDialog setPositiveText(int textId) {
        positive.setText(textId);
        return this;
    }

    public CommonMDDialog setOnPositiveClickListener(OnPositiveClickListener listener) {
        // The listener must not be null. It runs on each tap, and the dialog stays open unless the
        // listener closes it.
        positive.setOnClickListener(v -> listener.onClick());
        return this;
    }
}
