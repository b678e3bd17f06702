/*
 * Subclasses must supply the subject of denied media-control orders; as a PublishSubject, it
 * delivers only orders sent after a subscriber joins.
 */
package com.baijiayun.livecore.wrapper.impl;

import com.baijiayun.livecore.models.roomresponse.LPResRoomMediaControlModel;
import com.baijiayun.livecore.wrapper.LPRecorder;

import io.reactivex.subjects.PublishSubject;

/**
 * A recorder that also tells when the room refused to open this user's camera or microphone.
 */
public abstract class LPRecorderImpl implements LPRecorder {
    public abstract PublishSubject<LPResRoomMediaControlModel> getMediaControlDenyPublishSubject();
}
