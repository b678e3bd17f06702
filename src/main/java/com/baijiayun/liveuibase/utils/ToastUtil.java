/*
 * Builds a short Toast of the text given to setText; create only builds it, so the caller must
 * call show.
 */
package com.baijiayun.liveuibase.utils;

import android.content.Context;
import android.widget.Toast;

/** Makes a short toast of a text. */
public class ToastUtil {
    private final Context context;
    private String text;

    public ToastUtil(Context context) {
        this.context = context;
    }

    public ToastUtil setText(String text) {
        this.text = text;
        return this;
    }

    public Toast create() {
        return Toast.makeText(context, text, Toast.LENGTH_SHORT);
    }
}
