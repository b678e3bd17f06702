/*
 * Runnable, posted on the canvas's main-thread handler, that adds the canvas's surfaceView into
 * its container FrameLayout.
 */
package org.jaltavia.sdk.adapter.impl;

class AddViewTask implements Runnable {

    final TXCanvas canvas;

    AddViewTask(TXCanvas canvas) {
        this.canvas = canvas;
    }

    @Override
    public void run() {
        this.canvas.container.addView(this.canvas.surfaceView);
    }
}
