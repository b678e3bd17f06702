/*
 * Sizes the canvas's surfaceView inside its container by render mode: fit mode uses the fit size
 * from computeFitSize and centers the view, and any other mode fills the container.
 */
package org.jaltavia.sdk.adapter.impl;

import android.util.Pair;
import android.view.Gravity;
import android.widget.FrameLayout;

import org.jaltavia.sdk.StatsListener;

class LayoutTask implements Runnable {

    final TXCanvas canvas;

    LayoutTask(TXCanvas canvas) {
        this.canvas = canvas;
    }

    @Override
    public void run() {
        FrameLayout.LayoutParams params =
                (FrameLayout.LayoutParams) this.canvas.surfaceView.getLayoutParams();
        // The surfaceView has no layout params until it is added to a parent, so a run posted
        // before attachView is skipped, and the container is never read.
        if (params == null) {
            return;
        }
        if (this.canvas.renderMode == StatsListener.BRTCVideoRenderModeFit) {
            Pair<Integer, Integer> dims = this.canvas.computeFitSize();
            params.width = dims.first;
            params.height = dims.second;
            params.gravity = Gravity.CENTER;
        } else {
            params.width = FrameLayout.LayoutParams.MATCH_PARENT;
            params.height = FrameLayout.LayoutParams.MATCH_PARENT;
        }
        this.canvas.surfaceView.setLayoutParams(params);
    }
}
