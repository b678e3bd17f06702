/*
 * Holds a placeholder canvas with no view of its own: until setCanvas, mirror and render-mode
 * calls only update its fields and setOverlay has no effect; after it, each call also goes to the
 * backend's canvas, whose view replaces whatever the frame showed. getConfig returns this object
 * itself, carrying the settings made before binding.
 */
package org.jaltavia.sdk.adapter;

import android.content.Context;
import android.widget.FrameLayout;

import org.jaltavia.sdk.BRTCCanvas;
import org.jaltavia.sdk.StatsListener;

/**
 * The canvas handed to the engine before a backend draws into it: it keeps mirror and render mode,
 * which are its config for the backend's own canvas, and passes later changes on to that canvas
 * once one is set, whose view it then shows in the app's frame (on the main thread).
 */
public class CanvasView extends BRTCCanvas {
    private final FrameLayout frame;
    /**
     * Null until setCanvas; every forwarding method checks it.
     */
    private BRTCCanvas canvas;

    public CanvasView(Context context, FrameLayout frame) {
        super(context);
        this.frame = frame;
    }

    public Context getContext() {
        return context;
    }

    public BRTCCanvas getConfig() {
        return this;
    }

    public BRTCCanvas getCanvas() {
        return canvas;
    }

    public void setCanvas(BRTCCanvas canvas) {
        this.canvas = canvas;
        // Adopts the backend's view, so this canvas's view field now points at it; a null canvas
        // fails here.
        this.view = canvas.getView();
        // Clears the frame first, so after a rebind only the newest view is shown.
        frame.removeAllViews();
        frame.addView(view);
    }

    @Override
    protected void createView() {
    }

    @Override
    public void setMirror(boolean horizontalMirror, boolean verticalMirror) {
        this.horizontalMirror = horizontalMirror;
        this.verticalMirror = verticalMirror;
        if (canvas != null) {
            canvas.setMirror(horizontalMirror, verticalMirror);
        }
    }

    @Override
    public void setRenderMode(StatsListener renderMode) {
        this.renderMode = renderMode;
        if (canvas != null) {
            canvas.setRenderMode(renderMode);
        }
    }

    @Override
    public void setOverlay(boolean top) {
        // The overlay choice is not stored, so a call before setCanvas is lost.
        if (canvas != null) {
            canvas.setOverlay(top);
        }
    }
}
