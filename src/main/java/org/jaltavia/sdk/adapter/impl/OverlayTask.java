/*
 * Sets whether the surfaceView draws as a media overlay, then detaches it and re-adds it to the
 * container with its existing layout params, so the new Z-order applies on reattachment.
 */
package org.jaltavia.sdk.adapter.impl;

class OverlayTask implements Runnable {

    final TXCanvas canvas;
    final boolean overlay;

    OverlayTask(TXCanvas canvas, boolean overlay) {
        this.canvas = canvas;
        this.overlay = overlay;
    }

    @Override
    public void run() {
        this.canvas.surfaceView.setZOrderMediaOverlay(this.overlay);
        this.canvas.container.removeAllViews();
        this.canvas.container.addView(this.canvas.surfaceView,
                this.canvas.surfaceView.getLayoutParams());
    }
}
