package com.baijiayun.liveuibase.widgets.popupwindow;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/** A popup shown beside an anchor view; subclasses give it its view through createView. */
public abstract class BaseAutoArrangePopupWindow {
    protected final Context context;
    private PopupWindow popupWindow;
    private int directionMode;

    public BaseAutoArrangePopupWindow(Context context) {
        this.context = context;
    }

    protected abstract void initViewDataHashMap();

    public void setDirectionMode(int directionMode) {
        this.directionMode = directionMode;
    }

    protected void createView(View view, boolean focusable) {
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, focusable);
        popupWindow.setOutsideTouchable(true);
    }

    public void show(View anchor) {
        showWithViewOfDirection(anchor, directionMode);
    }

    /** Shows the popup under the anchor. */
    public void showWithViewOfDirection(View anchor, int direction) {
        popupWindow.showAsDropDown(anchor);
    }

    public void onDestroy() {
        popupWindow.dismiss();
    }
}
