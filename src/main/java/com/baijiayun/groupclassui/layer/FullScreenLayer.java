/*
 * A plain FrameLayout with nothing added, so any window view can be placed in it as a child.
 */
package com.baijiayun.groupclassui.layer;

import android.content.Context;
import android.widget.FrameLayout;

/** The layer over the whole class that holds a window shown full screen. */
public class FullScreenLayer extends FrameLayout {
    public FullScreenLayer(Context context) {
        super(context);
    }
}
