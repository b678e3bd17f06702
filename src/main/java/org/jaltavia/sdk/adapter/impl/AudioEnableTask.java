/*
 * Turns local audio capture on or off for the local user while keeping any existing audio mute in
 * force, then reports the change as an audioEnable or audioDisable event.
 */
package org.jaltavia.sdk.adapter.impl;

import com.google.gson.JsonObject;

import org.jaltavia.sdk.model.data.UserState;

class AudioEnableTask implements Runnable {

    final TrtcAdapter owner;
    final boolean enabled;

    AudioEnableTask(TrtcAdapter owner, boolean enabled) {
        this.owner = owner;
        this.enabled = enabled;
    }

    @Override
    public void run() {
        this.owner.updateUserState(
                this.owner.params.getUserId(), null, true, null, null);

        UserState stream = this.owner.getUserState(this.owner.params.getUserId());
        // A user already marked audio-muted is muted in the engine before capture is switched, so
        // enabling capture does not make them audible.
        if (stream != null && stream.isAudioMuted()) {
            this.owner.engine.setLocalAudioMuted(true);
        }
        this.owner.engine.setLocalAudioEnabled(this.enabled);

        String userId = String.valueOf(this.owner.params.getUserId());
        JsonObject audio = this.enabled ? this.owner.buildAudioEnableJson(userId)
                                        : this.owner.buildAudioDisableJson(userId);
        // Both time arguments are the same current time, so the report marks a single instant.
        this.owner.sendReport(this.enabled ? "audioEnable" : "audioDisable", audio,
                                  System.currentTimeMillis(), System.currentTimeMillis(), 1);
    }
}
