/*
 * A TextView used as a settings row. setItemClickListener wraps a two-argument listener so that
 * each tap also passes the row's current text.
 */
package com.nj.baijiayun.module_public.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * One row of a settings list: its text, and what a tap on it does.
 */
public class UserItemView extends AppCompatTextView {
    public interface ItemClickListener {
        void onItemClick(String content, View view);
    }

    public UserItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setItemClickListener(ItemClickListener listener) {
        // The text is read at tap time, so later setText changes reach the listener; calling this
        // again replaces the earlier listener.
        setOnClickListener(v -> listener.onItemClick(getText().toString(), v));
    }
}
