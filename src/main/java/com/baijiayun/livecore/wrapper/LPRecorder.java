package com.baijiayun.livecore.wrapper;

import com.baijiayun.livecore.models.roomresponse.LPResRoomMediaControlModel;

import io.reactivex.subjects.PublishSubject;

/**
 * Publishes this user's camera and microphone to the room.
 */
public interface LPRecorder {
    boolean isVideoAttached();

    boolean isAudioAttached();

    void attachVideo();

    void detachVideo();

    boolean isPublishing();

    /** The room's orders to open or close this user's camera or microphone. */
    PublishSubject<LPResRoomMediaControlModel> getMediaControlModelPublishSubject();
}
