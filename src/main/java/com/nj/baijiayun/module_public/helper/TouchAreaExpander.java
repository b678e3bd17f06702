/*
 * Enlarges the touch area of a view. It takes the view's hit rectangle in its parent's
 * coordinates, grows each side by the given pixel amounts and installs a TouchDelegate on the
 * parent. It also enables the view.
 */
package com.nj.baijiayun.module_public.helper;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

final class TouchAreaExpander implements Runnable {
    final View view;
    final int extraTop;
    final int extraBottom;
    final int extraLeft;
    final int extraRight;

    TouchAreaExpander(View view, int extraTop, int extraBottom, int extraLeft, int extraRight) {
        this.view = view;
        this.extraTop = extraTop;
        this.extraBottom = extraBottom;
        this.extraLeft = extraLeft;
        this.extraRight = extraRight;
    }

    @Override
    public void run() {
        Rect bounds = new Rect();
        view.setEnabled(true);
        // getHitRect is empty before layout, so this must run after the view is laid out. For
        // example, top 100 with extraTop 20 becomes 80.
        view.getHitRect(bounds);
        bounds.top -= extraTop;
        bounds.bottom += extraBottom;
        bounds.left -= extraLeft;
        bounds.right += extraRight;

        TouchDelegate touchDelegate = new TouchDelegate(bounds, view);
        // The parent's delegate is replaced, so only one child per parent keeps an expanded area.
        if (View.class.isInstance(view.getParent())) {
            ((View) view.getParent()).setTouchDelegate(touchDelegate);
        }
    }
}
