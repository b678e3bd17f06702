/*
 * Popup as wide as its parent and as tall as its content. Its package-private constructor limits
 * creation to this package, and close may be called when the popup is already hidden.
 */
package com.nj.baijiayun.module_common.widget.tabs;

import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * The drop-down of a filter tab, shown below the tab.
 */
public class FilterPopupWindow extends PopupWindow {

    FilterPopupWindow(View content) {
        super(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void close() {
        if (isShowing()) {
            dismiss();
        }
    }
}
