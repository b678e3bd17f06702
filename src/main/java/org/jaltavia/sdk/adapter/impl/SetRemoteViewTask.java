/*
 * Binds the canvas, attaches its view to the TXCanvas, gives that canvas to the user's StreamView
 * if there is one, and passes the canvas to TRTC under the user's string id.
 */
package org.jaltavia.sdk.adapter.impl;

import org.jaltavia.sdk.BRTCCanvas;
import org.jaltavia.sdk.adapter.CanvasView;

/**
 * Shows a remote user's video in a canvas (on the main thread): the user's stream lays the video
 * out by its size.
 */
class SetRemoteViewTask implements Runnable {
    private final TrtcAdapter owner;
    private final BRTCCanvas canvas;
    private final int uid;

    SetRemoteViewTask(TrtcAdapter owner, BRTCCanvas canvas, int uid) {
        this.owner = owner;
        this.canvas = canvas;
        this.uid = uid;
    }

    @Override
    public void run() {
        owner.bindCanvas(canvas);
        TXCanvas txCanvas = (TXCanvas) ((CanvasView) canvas).getCanvas();
        txCanvas.attachView(canvas.getView());
        // A uid with no StreamView yet still gets its view shown; only the size-based layout is
        // skipped.
        StreamView stream = owner.remoteStreams.get(uid);
        if (stream != null) {
            stream.setCanvas(txCanvas);
        }
        owner.engine.setRemoteView(owner.toStringUserId(uid), canvas);
    }
}
