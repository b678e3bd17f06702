/*
 * Watches the room's media streams and reports this user's own stream. Subscribers get each stream
 * model as it changes, and the two send methods push this user's current publish state to the
 * room.
 */
package com.baijiayun.livecore.viewmodels;

import com.baijiayun.livecore.models.LPMediaModel;

import io.reactivex.Observable;

/**
 * The room's streams as they are published, changed and closed.
 */
public interface MediaVM {
    Observable<LPMediaModel> getObservableOfMediaChange();

    /**
     * Tells the room this user's stream as the recorder has it, camera and microphone; keepAlive
     * keeps the user on the speakers' list with both off.
     */
    void sendMediaPublish(boolean keepAlive);

    /** Tells the room this user's stream again after its resolution changed. */
    void notifyResolutionChanged();
}
