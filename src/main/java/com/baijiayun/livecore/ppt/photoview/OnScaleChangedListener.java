/*
 * Whiteboard reports every pinch step here with the detector's raw factor, even when the page's
 * own scale was clamped.
 */
package com.baijiayun.livecore.ppt.photoview;

/** A page was zoomed by scaleFactor about the focus point. */
public interface OnScaleChangedListener {
    void onScaleChange(float scaleFactor, float focusX, float focusY);
}
