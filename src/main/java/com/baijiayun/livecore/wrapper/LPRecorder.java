package com.baijiayun.livecore.wrapper;

import com.baijiayun.livecore.models.roomresponse.LPResRoomMediaControlModel;

import com.baijiayun.bjyrtcengine.BJYRtcEventObserver;

import io.reactivex.Observable;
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

    /** This user's sending statistics, each time the media engine reports them. */
    Observable<BJYRtcEventObserver.LocalStreamStats> getObservableOfUpPacketLossRate();

    /** The room's orders to open or close this user's camera or microphone. */
    PublishSubject<LPResRoomMediaControlModel> getMediaControlModelPublishSubject();
}
