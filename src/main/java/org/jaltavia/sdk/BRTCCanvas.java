package org.jaltavia.sdk;

import android.content.Context;
import android.os.Handler;
import android.view.View;

public abstract class BRTCCanvas {

    protected Handler handler;
    protected Context context;
    protected boolean horizontalMirror;
    protected boolean verticalMirror;
    public View view;
    //Modes for setting video rendering mode
    public StatsListener renderMode;

    public BRTCCanvas(Context context) {
        this.context = context;
        // The handler is bound to the main looper so posted layout and view tasks run on the UI
        // thread.
        this.handler = new Handler(this.context.getMainLooper());
        this.horizontalMirror = false;
        this.verticalMirror = false;
        this.renderMode = StatsListener.BRTCVideoRenderModeFit;
        // createView runs from the base constructor, before any subclass field initializers;
        // subclasses must not rely on their own fields being set here.
        createView();
    }

    public View getView() {
        return this.view;
    }

    protected abstract void createView();

    public abstract void setMirror(boolean horizontalMirror, boolean verticalMirror);

    /**
     * Set the video rendering mode
     */
    public abstract void setRenderMode(StatsListener renderMode);

    /**
     * Set whether the current video is placed on the upper layer of the page
     */
    public abstract void setOverlay(boolean top);

    /**
     * Takes mirror and render mode from another canvas's settings.
     */
    public void setConfig(BRTCCanvas config) {
        setMirror(config.horizontalMirror, config.verticalMirror);
        setRenderMode(config.renderMode);
    }

    @Override
    public String toString() {
        // Requires renderMode to be non-null.
        return "BRTCCanvas{ mirror(horiz:" + this.horizontalMirror + ",vert:" + this.verticalMirror + "), mode:" + this.renderMode.getValue() + "}";
    }
}
