/*
 * Being one queued task among others, the release follows every earlier task, which still see a
 * live engine.
 */
package org.jaltavia.sdk.adapter.impl;

/** Releases TRTC once the work queued before it is done. */
class DestroyTask implements Runnable {
    private final TrtcAdapter owner;

    DestroyTask(TrtcAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.engine.destroy();
    }
}
