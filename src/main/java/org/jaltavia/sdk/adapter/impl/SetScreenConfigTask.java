/*
 * Passes the whole config, so the engine reads its bitrate, 48 kbps unless changed, and picks the
 * audio quality from it.
 */
package org.jaltavia.sdk.adapter.impl;

import org.jaltavia.sdk.model.config.ScreenConfig;

/** Sets the sent audio's quality from its bitrate. */
class SetScreenConfigTask implements Runnable {
    private final TrtcAdapter owner;
    private final ScreenConfig config;

    SetScreenConfigTask(TrtcAdapter owner, ScreenConfig config) {
        this.owner = owner;
        this.config = config;
    }

    @Override
    public void run() {
        owner.engine.setAudioQuality(config);
    }
}
