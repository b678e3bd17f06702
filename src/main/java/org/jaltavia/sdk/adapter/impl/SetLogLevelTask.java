/*
 * Hands the level to the TRTC engine unchanged when run, so level changes apply in order with the
 * adapter's other work.
 */
package org.jaltavia.sdk.adapter.impl;

import org.jaltavia.sdk.BRTCLogLevel;

/** Sets how much TRTC logs. */
class SetLogLevelTask implements Runnable {
    private final TrtcAdapter owner;
    private final BRTCLogLevel level;

    SetLogLevelTask(TrtcAdapter owner, BRTCLogLevel level) {
        this.owner = owner;
        this.level = level;
    }

    @Override
    public void run() {
        owner.engine.setLogLevel(level);
    }
}
