/*
 * Canvas that renders into a SurfaceView wrapped by a TXCloudVideoView and sizes it inside a
 * FrameLayout container. Each view change is posted to the main-looper handler as an OverlayTask,
 * AddViewTask or LayoutTask. The video size from setVideoSize and the container size feed
 * computeFitSize, which LayoutTask uses in fit mode.
 */
package org.jaltavia.sdk.adapter.impl;

import android.content.Context;
import android.util.Pair;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import com.baijiayun.utils.LogUtil;
import com.tencent.rtmp.ui.TXCloudVideoView;

import org.jaltavia.sdk.BRTCCanvas;
import org.jaltavia.sdk.StatsListener;

class TXCanvas extends BRTCCanvas {

    FrameLayout container;
    SurfaceView surfaceView;
    private int videoWidth;
    private int videoHeight;

    TXCanvas(Context context) {
        super(context);
    }

    @Override
    public void setMirror(boolean horizontalMirror, boolean verticalMirror) {
        TXCloudVideoView surfaceView = (TXCloudVideoView) this.view;
        LogUtil.i("BRTCTXCanvas", "setMirror: "+horizontalMirror);
        surfaceView.setMirror(horizontalMirror);

    }

    @Override
    protected void createView() {
        // Runs from the BRTCCanvas constructor after the base class has set the default mirror
        // flags and render mode, so setRenderMode receives BRTCVideoRenderModeFit.
        this.surfaceView = new SurfaceView(this.context);
        TXCloudVideoView videoView = new TXCloudVideoView(this.surfaceView);
        this.view = videoView;
        setMirror(this.verticalMirror, this.horizontalMirror);
        setRenderMode(this.renderMode);
    }

    @Override
    public void setRenderMode(StatsListener renderMode) {
        this.renderMode = renderMode;
        TXCloudVideoView videoView = (TXCloudVideoView) this.view;
        switch (renderMode) {
            case BRTCVideoRenderModeFit: // fit
                videoView.setRenderMode(1);
                break;
            case BRTCVideoRenderModeFill: // fill
                videoView.setRenderMode(0);
                break;
            default:
                videoView.setRenderMode(1);
                break;
        }

        // The posted LayoutTask resizes the surface for the new mode; before attachView it finds
        // no layout params and does nothing.
        refreshLayout();
    }

    final Pair<Integer, Integer> computeFitSize() {
        // With no known video size, the whole container size is used.
        if (this.videoWidth == 0 || this.videoHeight == 0) {
            return new Pair<Integer, Integer>(this.container.getWidth(),
                                              this.container.getHeight());
        }
        int maxWidth = this.container.getWidth();
        int maxHeight = this.container.getHeight();

        final float fitWidthScale = maxWidth * 1.0f / this.videoWidth;
        final float fitHeightScale = maxHeight * 1.0f / this.videoHeight;
        // Example: a 1080x1920 container and 640x480 video give scales 1.6875 and 4.0. The smaller
        // scale keeps the video inside the container, giving 1080x810.
        final float fitScale = Math.min(fitWidthScale, fitHeightScale);

        int videoWidth = (int) (this.videoWidth * fitScale);
        int videoHeight = (int) (this.videoHeight * fitScale);
        return new Pair<Integer, Integer>(videoWidth, videoHeight);
    }

    @Override
    public void setOverlay(boolean top) {
        this.handler.post(new OverlayTask(this, top));
    }

    void attachView(View view) {
        this.container = (FrameLayout) view;
        this.handler.post(new AddViewTask(this));
        // The container is stored before the posted tasks run, since LayoutTask reads it through
        // computeFitSize in fit mode.
        this.container.addOnLayoutChangeListener(new LayoutChangeListener(this));
    }

    final void refreshLayout() {
        this.handler.post(new LayoutTask(this));
    }

    void setVideoSize(int width, int height) {
        int oldWidth = this.videoWidth;
        int oldHeight = this.videoHeight;
        this.videoWidth = width;
        this.videoHeight = height;
        // Only a changed size triggers a relayout, so repeated identical size reports post
        // nothing.
        if (oldWidth != this.videoWidth || oldHeight != this.videoHeight) {
            refreshLayout();
        }
    }
}
