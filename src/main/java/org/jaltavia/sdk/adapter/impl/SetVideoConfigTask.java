/*
 * Stores the config on the adapter before applying it, so later work can read the last encoder
 * settings; with defaults that is 640x480 at 15 fps and bitrate 600.
 */
package org.jaltavia.sdk.adapter.impl;

import org.jaltavia.sdk.model.config.VideoConfig;

/** Sets the camera's encoder. */
class SetVideoConfigTask implements Runnable {
    private final TrtcAdapter owner;
    private final VideoConfig config;

    SetVideoConfigTask(TrtcAdapter owner, VideoConfig config) {
        this.owner = owner;
        this.config = config;
    }

    @Override
    public void run() {
        owner.videoConfig = config;
        owner.engine.setVideoEncoderParam(config);
    }
}
