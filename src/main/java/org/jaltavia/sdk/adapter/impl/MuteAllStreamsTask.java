package org.jaltavia.sdk.adapter.impl;

import com.google.gson.JsonObject;

import java.util.Map;

class MuteAllStreamsTask implements Runnable {

    final TrtcAdapter owner;
    final boolean muted;

    MuteAllStreamsTask(TrtcAdapter owner, boolean muted) {
        this.owner = owner;
        this.muted = muted;
    }

    @Override
    public void run() {
        this.owner.allRemoteAudioMuted = this.muted;
        this.owner.engine.setAllRemoteAudioMuted(this.muted);
        // The local user gets the mute flag but no notification; every remote user gets both.
        for (Map.Entry<Integer, StreamView> pair : this.owner.remoteStreams.entrySet()) {

            pair.getValue().getStream().setAudioMuted(this.muted);
            String userId = pair.getValue().getStream().getUserId();
            if (userId.equals(this.owner.toStringUserId(this.owner.params.getUserId()))) {
                continue;
            }

            // The audio flag passed is the negated mute value, as in the
            // per-user tasks.
            JsonObject subscribe = this.owner.buildSubscribeJson(!this.muted, false, userId);
            JsonObject unsubscribe = this.owner.buildUnsubscribeJson(userId);
            this.owner.sendReport(this.muted ? "unsubscribe" : "subscribe",
                    this.muted ? unsubscribe : subscribe,
                    System.currentTimeMillis(), System.currentTimeMillis(),
                    1);
        }
    }
}
