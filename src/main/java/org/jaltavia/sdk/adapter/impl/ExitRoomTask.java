/*
 * Runnable that asks the owner's engine to leave the current room.
 */
package org.jaltavia.sdk.adapter.impl;

class ExitRoomTask implements Runnable {

    final TrtcAdapter owner;

    ExitRoomTask(TrtcAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.engine.exitRoom();
    }
}
