package com.nj.baijiayun.module_common.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A dialog with a title, a message and one button.
 */
public class CommonMDDialog extends Dialog {
    private final TextView title;
    private final TextView content;
    private final Button positive;

    public interface OnPositiveClickListener {
        void onClick();
    }

    public CommonMDDialog(Context context) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        title = new TextView(context);
        content = new TextView(context);
        positive = new Button(context);
        layout.addView(title);
        layout.addView(content);
        layout.addView(positive);
        setContentView(layout);
    }

    public CommonMDDialog setTitleText(String text) {
        title.setText(text);
        return this;
    }

    public CommonMDDialog setContentText(String text) {
        content.setText(text);
        return this;
    }

    public CommonMDDialog setPositiveText(String text) {
        positive.setText(text);
        return this;
    }

    public CommonMDDialog setPositiveText(int textId) {
        positive.setText(textId);
        return this;
    }

    public CommonMDDialog setOnPositiveClickListener(OnPositiveClickListener listener) {
        positive.setOnClickListener(v -> listener.onClick());
        return this;
    }
}
