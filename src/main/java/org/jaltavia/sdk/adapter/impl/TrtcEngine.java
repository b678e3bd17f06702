/*
 * Adds to the TRTC wrapper a stored flag for remote video activity and a handler for a failed
 * screen-capture start.
 */
package org.jaltavia.sdk.adapter.impl;

import android.content.Context;

/**
 * The TRTC backend's engine: the TRTC wrapper, which also hears when a user's video goes active or
 * inactive, and goes back to the camera when a screen capture fails to start.
 */
class TrtcEngine extends TRTCCloudWrapper {
    private boolean remoteVideoActive;

    TrtcEngine(Context context) {
        super(context);
    }

    void setRemoteVideoActive(boolean active) {
        this.remoteVideoActive = active;
    }

    void onScreenCaptureStartFailed() {
        // Restarting the local preview keeps the camera shown when screen capture cannot begin.
        restartLocalPreview();
    }
}
