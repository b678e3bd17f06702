/*
 * A thin base that leaves layout to BaseAutoArrangePopupWindow and adds one drawable helper.
 */
package com.baijiayun.groupclassui.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.baijiayun.liveuibase.widgets.popupwindow.BaseAutoArrangePopupWindow;

/** A popup of the group class, laid out as an entry grid beside its anchor. */
public abstract class BasePopupWindow extends BaseAutoArrangePopupWindow {
    public BasePopupWindow(Context context) {
        super(context);
    }

    protected Drawable getDrawable(int resId) {
        // Resolved through ContextCompat against the popup's context, so subclasses need not
        // handle older API levels themselves.
        return ContextCompat.getDrawable(context, resId);
    }
}
