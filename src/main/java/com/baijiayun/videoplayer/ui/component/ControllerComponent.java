/*
 * Adds no behaviour of its own: subclasses still supply the view and the key.
 */
package com.baijiayun.videoplayer.ui.component;

import android.content.Context;

/** The base of a container's player controls. */
public abstract class ControllerComponent extends BaseComponent {
    public ControllerComponent(Context context) {
        super(context);
    }
}
