/*
 * Inflates the new-answer layout into a popup sized to its content. setItemClickListener puts the
 * listener on the whole content view, so a tap anywhere on the notice reaches it. show drops the
 * popup below the anchor view.
 */
package com.baijiayun.groupclassui.window.study;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.baijiayun.groupclassui.R;
import com.baijiayun.groupclassui.global.IRouter;

/** The notice of a new answer to the user's question; a tap on it is handed to its listener. */
public class QuestionNewWindow extends PopupWindow {

    public QuestionNewWindow(Context context, IRouter iRouter) {
        super(LayoutInflater.from(context).inflate(R.layout.bjysc_window_question_new, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setItemClickListener(View.OnClickListener listener) {
        getContentView().setOnClickListener(listener);
    }

    public void show(View anchor) {
        showAsDropDown(anchor);
    }
}
