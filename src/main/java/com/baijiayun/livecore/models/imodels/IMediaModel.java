/*
 * Declares what callers can read about a media stream: ids, source type, original frame size,
 * definitions, on/off state and owning user. Extra streams are typed as this same interface; only
 * the video and screen-share flags can be set.
 */
package com.baijiayun.livecore.models.imodels;

import com.baijiayun.livecore.context.LPConstants;

import java.util.List;

public interface IMediaModel {
    List<? extends IMediaModel> getExtraStreams();

    String getMediaId();

    String getRealMediaId();

    LPConstants.MediaSourceType getMediaSourceType();

    int getOriginalVideoHeight();

    int getOriginalVideoWidth();

    List<LPConstants.VideoDefinition> getVideoDefinitions();

    boolean isAudioOn();

    boolean isVideoOn();

    boolean isHandUp();

    boolean isKeepAlive();

    boolean isMixedStream();

    boolean isScreenShare();

    void setVideoOn(boolean isPutOn);

    int skipRelease();

    boolean hasExtraStreams();

    IUserModel getUser();

    void setScreenShareFlag(boolean screenShareFlag);
}
