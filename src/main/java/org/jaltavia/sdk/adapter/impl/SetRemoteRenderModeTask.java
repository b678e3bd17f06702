/*
 * Applies the mirror through the engine's setVideoMirror; unlike SetLocalRenderModeTask it changes
 * what others receive, not the local preview.
 */
package org.jaltavia.sdk.adapter.impl;

import org.jaltavia.sdk.RenderMode;

/** Mirrors the video the others receive (the encoder's mirror). */
class SetRemoteRenderModeTask implements Runnable {
    private final TrtcAdapter owner;
    private final RenderMode mode;

    SetRemoteRenderModeTask(TrtcAdapter owner, RenderMode mode) {
        this.owner = owner;
        this.mode = mode;
    }

    @Override
    public void run() {
        owner.engine.setVideoMirror(mode);
    }
}
