/*
 * Keeps a root view and a current view, starting as the same view: id() always searches the root,
 * never the last match, makes the found view current and returns this for chaining, and view()
 * then gives that view.
 */
package com.baijiayun.live.ui.utils;

import android.view.View;

/**
 * Works on one view of a layout at a time: id(..) picks the view under the root.
 */
public class Query {
    private final View root;
    protected View view;

    protected Query(View view) {
        this.root = view;
        this.view = view;
    }

    public Query id(int id) {
        view = root.findViewById(id);
        return this;
    }

    public View view() {
        return view;
    }
}
