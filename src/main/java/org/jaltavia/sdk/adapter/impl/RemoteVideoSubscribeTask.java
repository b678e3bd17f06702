/*
 * Applies one remote user's video subscribe request: the user state and the engine video mute
 * follow the unsubscribe flag, then a subscribe or unsubscribe event is reported. Unlike the audio
 * task, the engine call runs before the early return, so a skipped run only drops the report.
 */
package org.jaltavia.sdk.adapter.impl;

import com.google.gson.JsonObject;

class RemoteVideoSubscribeTask implements Runnable {

    final TrtcAdapter owner;
    final boolean unsubscribe;
    final int userId;

    RemoteVideoSubscribeTask(TrtcAdapter owner, boolean unsubscribe, int userId) {
        this.owner = owner;
        this.unsubscribe = unsubscribe;
        this.userId = userId;
    }

    @Override
    public void run() {
        // The remote video mute follows this request's unsubscribe flag.
        boolean muted = this.unsubscribe;
        this.owner.updateUserState(
                this.userId, null, null, muted, null);
        this.owner.engine.setRemoteVideoMuted(this.owner.toStringUserId(this.userId), muted);
        // A user with no entry in remoteVideoMuted counts as true. For user 7 with no entry and
        // unsubscribe false, the subscribe payload is built from (false, true, "7").
        boolean remoteState = false;
        if (this.owner.remoteVideoMuted.containsKey(this.userId)) {
            remoteState = this.owner.remoteVideoMuted.get(this.userId);
        } else {
            remoteState = true;
        }
        this.owner.remoteAudioMuted.put(this.userId, this.unsubscribe);
        // Returns when remoteVideoUnsubscribed already holds, for this user, the value just stored
        // in remoteAudioMuted.
        if (this.owner.remoteVideoUnsubscribed.containsKey(this.userId)
                && this.owner.remoteAudioMuted.containsKey(this.userId)
                && this.owner.remoteVideoUnsubscribed.get(this.userId)
                        == this.owner.remoteAudioMuted.get(this.userId)) {
            return;
        }
        JsonObject subscribe = this.owner.buildSubscribeJson(
                remoteState ? false : true,
                this.unsubscribe ? false : true,
                String.valueOf(this.userId));
        JsonObject unsubscribe = this.owner.buildUnsubscribeJson(String.valueOf(this.userId));

        this.owner.sendReport(this.unsubscribe ? "unsubscribe" : "subscribe",
                this.unsubscribe ? unsubscribe : subscribe,
                System.currentTimeMillis(), System.currentTimeMillis(),
                1);
    }
}
