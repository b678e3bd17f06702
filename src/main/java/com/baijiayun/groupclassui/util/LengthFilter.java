/*
 * Wraps the platform length filter and only adds a toast.
 */
package com.baijiayun.groupclassui.util;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.widget.Toast;

/** Keeps a text within a number of characters, toasting its tip when input is cut. */
public class LengthFilter extends InputFilter.LengthFilter {
    private final Context context;
    private String tip;

    public LengthFilter(Context context, int max) {
        super(max);
        this.context = context;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // The platform filter returns null when the input fits whole. Any non-null result means
        // input was cut or rejected, and only then does the tip show. With no tip set, no toast
        // appears.
        CharSequence result = super.filter(source, start, end, dest, dstart, dend);
        if (result != null && tip != null) {
            Toast.makeText(context, tip, Toast.LENGTH_SHORT).show();
        }
        return result;
    }
}
