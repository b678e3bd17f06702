/*
 * Binds the canvas, puts its view into the backend canvas, then hands the canvas to TRTC.
 */
package org.jaltavia.sdk.adapter.impl;

import org.jaltavia.sdk.BRTCCanvas;
import org.jaltavia.sdk.adapter.CanvasView;

/** Shows the camera in a canvas (on the main thread). */
class SetLocalViewTask implements Runnable {
    private final TrtcAdapter owner;
    private final BRTCCanvas canvas;

    SetLocalViewTask(TrtcAdapter owner, BRTCCanvas canvas) {
        this.owner = owner;
        this.canvas = canvas;
    }

    @Override
    public void run() {
        // Runs before the cast below reads getCanvas(); canvas must be a CanvasView whose backend
        // canvas is a TXCanvas, or the cast throws ClassCastException.
        owner.bindCanvas(canvas);
        ((TXCanvas) ((CanvasView) canvas).getCanvas()).attachView(canvas.getView());
        owner.engine.setLocalView(canvas);
    }
}
