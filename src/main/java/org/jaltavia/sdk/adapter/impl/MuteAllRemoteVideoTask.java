/*
 * Holds the flag given at construction and hands it to the TRTC engine when run; later calls do
 * not change a queued task.
 */
package org.jaltavia.sdk.adapter.impl;

/** Stops or resumes receiving every remote user's video. */
class MuteAllRemoteVideoTask implements Runnable {
    private final TrtcAdapter owner;
    private final boolean mute;

    MuteAllRemoteVideoTask(TrtcAdapter owner, boolean mute) {
        this.owner = owner;
        this.mute = mute;
    }

    @Override
    public void run() {
        owner.engine.setAllRemoteVideoMuted(mute);
    }
}
