/*
 * Whiteboard calls this only for a single tap that the gesture detector has confirmed is not the
 * start of a double tap.
 */
package com.baijiayun.livecore.ppt.photoview;

import android.view.View;

/** A single tap on a page, at view coordinates x, y. */
public interface OnViewTapListener {
    void onViewTap(View view, float x, float y);
}
