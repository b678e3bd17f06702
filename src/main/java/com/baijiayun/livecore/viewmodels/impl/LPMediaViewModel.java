/*
 * Turns the local recorder's state into a media publish for the room server, and hands out the
 * server's stream of media publishes.
 */
package com.baijiayun.livecore.viewmodels.impl;

import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.context.LPSDKContext;
import com.baijiayun.livecore.models.LPMediaModel;
import com.baijiayun.livecore.viewmodels.MediaVM;
import com.baijiayun.livecore.wrapper.LPRecorder;

import io.reactivex.Observable;

/**
 * The room's streams over the room server; this user's own is told as the recorder has it.
 */
public class LPMediaViewModel extends LPBaseViewModel implements MediaVM {
    public LPMediaViewModel(LPSDKContext sdkContext) {
        super(sdkContext);
    }

    @Override
    public Observable<LPMediaModel> getObservableOfMediaChange() {
        return getLPSDKContext().getRoomServer().getObservableOfMediaPublish();
    }

    @Override
    public void sendMediaPublish(boolean keepAlive) {
        // The audio and video flags are read from the recorder at call time, so call this after
        // attaching or detaching. The source is always the main camera.
        LPRecorder recorder = getLPSDKContext().getAVManager().getRecorder();
        LPMediaModel media = new LPMediaModel();
        media.user = getLPSDKContext().getCurrentUser();
        media.userId = media.user.getUserId();
        media.mediaSourceType = LPConstants.MediaSourceType.MainCamera;
        media.audioOn = recorder.isAudioAttached();
        media.videoOn = recorder.isVideoAttached();
        media.keepAlive = keepAlive;
        getLPSDKContext().getRoomServer().requestMediaPublish(media);
    }

    @Override
    public void notifyResolutionChanged() {
        // A resolution change publishes the same state again with keepAlive set to true.
        sendMediaPublish(true);
    }
}
