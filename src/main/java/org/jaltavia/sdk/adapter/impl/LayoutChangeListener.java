/*
 * Listens on a container and calls the canvas's refreshLayout only when its width or height
 * changes.
 */
package org.jaltavia.sdk.adapter.impl;

import android.view.View;

/**
 * Lays a canvas's video out again when its container changes size.
 */
class LayoutChangeListener implements View.OnLayoutChangeListener {
    private final TXCanvas canvas;

    LayoutChangeListener(TXCanvas canvas) {
        this.canvas = canvas;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Compares sizes, not positions: a move from left 0 to 10 with width still 100 is ignored,
        // while width 100 to 120 refreshes.
        if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
            canvas.refreshLayout();
        }
    }
}
