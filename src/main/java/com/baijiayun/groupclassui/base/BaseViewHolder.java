/*
 * Looks views up by id on every call, with no caching, and casts to TextView wherever text is set
 * or read.
 */
package com.baijiayun.groupclassui.base;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/** An item of a BaseRecyclerAdapter, with lookups of its views. */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    /**
     * Null when no view has that id; the helpers below then throw NullPointerException.
     */
    public View getView(int id) {
        return itemView.findViewById(id);
    }

    /**
     * resId is a string resource. A view that is not a TextView throws ClassCastException.
     */
    public void setText(int id, int resId) {
        ((TextView) getView(id)).setText(resId);
    }

    public String getText(int id) {
        return ((TextView) getView(id)).getText().toString();
    }

    public void click(int id, View.OnClickListener listener) {
        getView(id).setOnClickListener(listener);
    }
}
