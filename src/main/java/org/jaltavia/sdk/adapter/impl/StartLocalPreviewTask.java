/*
 * Takes no canvas itself, so it relies on a local view already set.
 */
package org.jaltavia.sdk.adapter.impl;

/** Shows the camera again in the local view last set. */
class StartLocalPreviewTask implements Runnable {
    private final TrtcAdapter owner;

    StartLocalPreviewTask(TrtcAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.engine.restartLocalPreview();
    }
}
