/*
 * Passes the mirror choice unchanged; it changes the local preview only, while the sent video's
 * mirror belongs to SetRemoteRenderModeTask.
 */
package org.jaltavia.sdk.adapter.impl;

import org.jaltavia.sdk.RenderMode;

/** Mirrors the local preview. */
class SetLocalRenderModeTask implements Runnable {
    private final TrtcAdapter owner;
    private final RenderMode mode;

    SetLocalRenderModeTask(TrtcAdapter owner, RenderMode mode) {
        this.owner = owner;
        this.mode = mode;
    }

    @Override
    public void run() {
        owner.engine.setLocalMirror(mode);
    }
}
