/*
 * Pairs a remote user's UserState with the canvas that shows it and remembers the last video size,
 * so a canvas attached after the size arrives still receives it.
 */
package org.jaltavia.sdk.adapter.impl;

import org.jaltavia.sdk.model.data.UserState;

public class StreamView {

    private UserState stream;
    private TXCanvas canvas;
    private int width = 0;
    private int height = 0;

    StreamView(String userId) {
        this.stream = new UserState(userId,userId);
    }

    UserState getStream() {
        return this.stream;
    }

    public void setCanvas(TXCanvas canvas) {
        this.canvas = canvas;
        if (canvas != null) {
            // Zero in either dimension means no size has been reported yet, so nothing is passed
            // to the canvas.
            if (this.width != 0 && this.height != 0) {
                this.canvas.setVideoSize(this.width, this.height);
            }
        }
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
        if (this.canvas != null) {
            this.canvas.setVideoSize(width, height);
        }
    }
}
