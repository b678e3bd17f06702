package com.tencent.rtmp.ui;

import android.view.SurfaceView;
import android.widget.FrameLayout;

/**
 * Stand-in for Tencent's video view (the SDK is not served here): a plain frame around the surface
 * it renders into, keeping its mirror and render mode; the engine stand-in renders nothing.
 */
public class TXCloudVideoView extends FrameLayout {
    private final SurfaceView surface;
    private boolean mirror;
    private int renderMode;

    public TXCloudVideoView(SurfaceView surface) {
        super(surface.getContext());
        this.surface = surface;
    }

    public void setMirror(boolean mirror) {
        this.mirror = mirror;
    }

    public void setRenderMode(int renderMode) {
        this.renderMode = renderMode;
    }
}
