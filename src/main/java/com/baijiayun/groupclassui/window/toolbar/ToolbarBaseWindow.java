/*
 * Adds no members to BaseWindow; it passes the context straight to BaseWindow's constructor and
 * stays abstract.
 */
package com.baijiayun.groupclassui.window.toolbar;

import android.content.Context;

import com.baijiayun.groupclassui.window.BaseWindow;

/** A window the drawing toolbar shows beside itself. */
public abstract class ToolbarBaseWindow extends BaseWindow {
    public ToolbarBaseWindow(Context context) {
        super(context);
    }
}
