/*
 * Because it runs as queued work, tasks queued before it still see the previous callback.
 */
package org.jaltavia.sdk.adapter.impl;

import org.jaltavia.sdk.RtcCallback;

/** Sets whom the adapter tells of the room's events. */
class SetCallbackTask implements Runnable {
    private final TrtcAdapter owner;
    private final RtcCallback callback;

    SetCallbackTask(TrtcAdapter owner, RtcCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void run() {
        owner.callback = callback;
    }
}
