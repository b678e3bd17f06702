/*
 * Callback for a double tap on a page; Whiteboard calls onDoubleTapConfirmed after any double-tap
 * zoom of its own has run.
 */
package com.baijiayun.livecore.ppt.photoview;

import com.baijiayun.livecore.ppt.whiteboard.shape.Shape;

/** A double tap on a page: on empty space, or on a shape. */
public interface OnDoubleTapListener {
    void onDoubleTapConfirmed();

    void onDoubleTapOnShape(Shape shape);
}
