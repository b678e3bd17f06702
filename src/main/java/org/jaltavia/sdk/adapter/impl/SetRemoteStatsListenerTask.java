/*
 * Converts the uid to the string TRTC uses, e.g. 7 to "7", and sets that user's fill or fit mode
 * from the StatsListener as given.
 */
package org.jaltavia.sdk.adapter.impl;

import org.jaltavia.sdk.StatsListener;

/** Sets how a remote user's video fills its view. */
class SetRemoteStatsListenerTask implements Runnable {
    private final TrtcAdapter owner;
    private final int uid;
    private final StatsListener mode;

    SetRemoteStatsListenerTask(TrtcAdapter owner, int uid, StatsListener mode) {
        this.owner = owner;
        this.uid = uid;
        this.mode = mode;
    }

    @Override
    public void run() {
        owner.engine.setRemoteRenderMode(owner.toStringUserId(uid), mode);
    }
}
