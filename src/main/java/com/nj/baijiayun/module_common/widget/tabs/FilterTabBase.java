/*
 * Pairs a text tab, added to the given bar at construction, with a popup that is built lazily. The
 * tab's selected state and the popup's visibility are kept in step. Subclasses only supply the
 * popup content.
 */
package com.nj.baijiayun.module_common.widget.tabs;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A tab of a filter bar: tapping it selects it and drops its content down below it; tapping it
 * again, or closing the drop-down, unselects it.
 */
public abstract class FilterTabBase {
    private final TextView tabView;
    private FilterPopupWindow popupWindow;

    public FilterTabBase(ViewGroup parentView) {
        tabView = new TextView(parentView.getContext());
        // Toggles the selection, so a tap on a selected tab passes false and closes the popup.
        tabView.setOnClickListener(v -> onSelectedChanged(!tabView.isSelected()));
        parentView.addView(tabView);
    }

    /** The content of the drop-down, made when it first shows. */
    public abstract View createView(Context context);

    public TextView getTabView() {
        return tabView;
    }

    public FilterPopupWindow getPopupWindow() {
        if (popupWindow == null) {
            // Built on first selection, so createView runs once and the same content is reused on
            // every later opening.
            popupWindow = new FilterPopupWindow(createView(tabView.getContext()));
            // Keeps the tab unselected however the popup closes. The listener sets only the flag
            // and does not call onSelectedChanged, so it does not loop.
            popupWindow.setOnDismissListener(() -> tabView.setSelected(false));
        }
        return popupWindow;
    }

    /** Shows the drop-down when the tab gets selected, hides it when it loses the selection. */
    public void onSelectedChanged(boolean isSelected) {
        tabView.setSelected(isSelected);
        if (isSelected) {
            getPopupWindow().showAsDropDown(tabView);
        } else {
            hideDropDown();
        }
    }

    public void hideDropDown() {
        // The popup is null when the tab was never selected, and then there is nothing to close.
        if (popupWindow != null) {
            popupWindow.close();
        }
    }

    public void setTabText(CharSequence text) {
        tabView.setText(text);
    }
}
