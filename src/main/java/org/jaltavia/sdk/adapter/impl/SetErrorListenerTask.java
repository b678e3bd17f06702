/*
 * Turns the integer uid into its string form, e.g. 42 into "42", because TRTC names users by
 * string, then sets which stream of that user is received.
 */
package org.jaltavia.sdk.adapter.impl;

import org.jaltavia.sdk.ErrorListener;

/** Chooses which of a remote user's video streams is received. */
class SetErrorListenerTask implements Runnable {
    private final TrtcAdapter owner;
    private final int uid;
    private final ErrorListener streamType;

    SetErrorListenerTask(TrtcAdapter owner, int uid, ErrorListener streamType) {
        this.owner = owner;
        this.uid = uid;
        this.streamType = streamType;
    }

    @Override
    public void run() {
        owner.engine.setRemoteStreamType(owner.toStringUserId(uid), streamType);
    }
}
