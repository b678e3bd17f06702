package org.jaltavia.sdk.adapter;

import android.content.Context;

import org.jaltavia.sdk.BRTCCanvas;
import org.jaltavia.sdk.StatsListener;

/**
 * The canvas handed to the engine before a backend draws into it: it keeps mirror and render mode
 * and passes them on to the backend's own canvas once one is set, whose view it then shows.
 */
public class CanvasView extends BRTCCanvas {
    private BRTCCanvas canvas;

    public CanvasView(Context context) {
        super(context);
    }

    public Context getContext() {
        return context;
    }

    public void setCanvas(BRTCCanvas canvas) {
        this.canvas = canvas;
        this.view = canvas.getView();
        canvas.setMirror(horizontalMirror, verticalMirror);
        canvas.setRenderMode(renderMode);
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
        if (canvas != null) {
            canvas.setOverlay(top);
        }
    }
}
