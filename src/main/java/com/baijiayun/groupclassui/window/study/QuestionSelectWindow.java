/*
 * Inflates the picker layout into a popup sized to its content and shows or hides the record's red
 * dot once, at construction. Both entries are wired through pick. A tap reports 0 or 1 to whatever
 * listener is set at that moment, so the listener may be set after construction or left unset.
 */
package com.baijiayun.groupclassui.window.study;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.baijiayun.groupclassui.R;
import com.baijiayun.groupclassui.global.IRouter;

/** The question picker: quick question (position 0) or question record (1), with the record's red dot. */
public class QuestionSelectWindow extends PopupWindow {
    private OnItemClickListener itemClickListener;

    /** Hears the position picked. */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public QuestionSelectWindow(Context context, IRouter iRouter, boolean showRedPoint) {
        super(LayoutInflater.from(context).inflate(R.layout.bjysc_window_question_select, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        View view = getContentView();
        view.findViewById(R.id.red_point_iv_question).setVisibility(showRedPoint ? View.VISIBLE : View.GONE);
        pick(view, R.id.tv_quick_question, 0);
        pick(view, R.id.tv_question_record, 1);
    }

    /**
     * The position is captured per entry: the quick-question view always reports 0 and the record
     * view always reports 1.
     */
    private void pick(View view, int id, int position) {
        view.findViewById(id).setOnClickListener(v -> {
            // The popup is dismissed before the callback, so a listener that opens another window
            // finds this popup already gone.
            dismiss();
            if (itemClickListener != null) {
                itemClickListener.onItemClick(position);
            }
        });
    }

    public void setItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void show(View anchor) {
        showAsDropDown(anchor);
    }
}
