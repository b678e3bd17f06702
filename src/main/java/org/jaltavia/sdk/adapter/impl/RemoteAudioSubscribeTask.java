/*
 * Applies one remote user's audio subscribe request: it updates the user state, mutes or unmutes
 * that user's audio in the engine and reports the change. It shares per-user maps with
 * RemoteVideoSubscribeTask, reading remoteAudioMuted, which that task writes, and writing
 * remoteVideoMuted, which that task reads.
 */
package org.jaltavia.sdk.adapter.impl;

import com.google.gson.JsonObject;

class RemoteAudioSubscribeTask implements Runnable {

    final TrtcAdapter owner;
    final boolean unsubscribe;
    final int userId;

    RemoteAudioSubscribeTask(TrtcAdapter owner, boolean unsubscribe, int userId) {
        this.owner = owner;
        this.unsubscribe = unsubscribe;
        this.userId = userId;
    }

    @Override
    public void run() {
        // A global remote audio mute wins: with allRemoteAudioMuted true, the engine mute is true
        // even for a subscribe request, although the report below still says subscribe.
        boolean muted = this.owner.allRemoteAudioMuted ? true : this.unsubscribe;

        this.owner.updateUserState(
                this.userId, null, null, null, muted);

        boolean remoteState = false;
        if (this.owner.remoteAudioMuted.containsKey(this.userId)) {
            remoteState = this.owner.remoteAudioMuted.get(this.userId);
        } else {
            remoteState = true;
        }

        this.owner.remoteVideoMuted.put(this.userId, this.unsubscribe);

        // Trace: a first unsubscribe for user 5 stores true here and in remoteAudioUnsubscribed at
        // the end. An identical second request then finds both values true and returns before the
        // engine call and the report.
        if (this.owner.remoteAudioUnsubscribed.containsKey(this.userId)
                && this.owner.remoteVideoMuted.containsKey(this.userId)
                && this.owner.remoteAudioUnsubscribed.get(this.userId)
                        == this.owner.remoteVideoMuted.get(this.userId)) {
            return;
        }

        this.owner.engine.setRemoteAudioMuted(this.owner.toStringUserId(this.userId), muted);
        JsonObject subscribe = this.owner.buildSubscribeJson(
                this.unsubscribe ? false : true,
                remoteState ? false : true, String.valueOf(this.userId));

        JsonObject unsubscribe = this.owner.buildUnsubscribeJson(String.valueOf(this.userId));
        this.owner.sendReport(this.unsubscribe ? "unsubscribe" : "subscribe",
                this.unsubscribe ? unsubscribe : subscribe,
                System.currentTimeMillis(), System.currentTimeMillis(),
                1);
        this.owner.remoteAudioUnsubscribed.put(this.userId, this.unsubscribe);
    }
}
