/*
 * Gson fills the stream from the room server's JSON. For values the server does not send, the
 * interface methods return fixed answers: no extra streams, no definitions, no raised hand, no
 * mixing and a zero video size. getMediaId falls back to the user's id, and getMediaSourceType
 * treats a missing type as MainCamera, which isScreenShare relies on.
 */
package com.baijiayun.livecore.models;

import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.models.imodels.IMediaModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomModel;
import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

/**
 * One stream of a user as the room server tells it: whose it is, its id (the user's id for the main
 * camera), where it comes from, and whether its video and audio are on.
 */
public class LPMediaModel extends LPResRoomModel implements IMediaModel {
    /**
     * May be null; getMediaId then falls back to the userId field.
     */
    @SerializedName("user")
    public LPUserModel user;

    /** The id of the stream's user. */
    @SerializedName("user_id")
    public String userId;

    @SerializedName("media_id")
    public String mediaId;

    @SerializedName("video_on")
    public boolean videoOn;

    @SerializedName("audio_on")
    public boolean audioOn;

    /** Kept in the speakers' list with video and audio off. */
    @SerializedName("keep_alive")
    public boolean keepAlive;

    @SerializedName("media_source_type")
    public LPConstants.MediaSourceType mediaSourceType;

    /**
     * Always an empty list, matching hasExtraStreams returning false.
     */
    @Override
    public List<? extends IMediaModel> getExtraStreams() {
        return Collections.emptyList();
    }

    /** The stream's id, or its user's id for a main camera with no id of its own. */
    @Override
    public String getMediaId() {
        // Example: with mediaId null and a user whose userId is "7", the result is "7" whatever
        // the userId field holds; with user null too, the result is the userId field.
        return mediaId != null ? mediaId : user == null ? userId : user.userId;
    }

    @Override
    public String getRealMediaId() {
        // Unlike getMediaId, this returns null when the server sent no media_id.
        return mediaId;
    }

    @Override
    public LPConstants.MediaSourceType getMediaSourceType() {
        // A missing or null media_source_type reads as MainCamera.
        return mediaSourceType == null ? LPConstants.MediaSourceType.MainCamera : mediaSourceType;
    }

    /**
     * Always 0, since no video size comes with this model.
     */
    @Override
    public int getOriginalVideoHeight() {
        return 0;
    }

    @Override
    public int getOriginalVideoWidth() {
        return 0;
    }

    @Override
    public List<LPConstants.VideoDefinition> getVideoDefinitions() {
        return Collections.emptyList();
    }

    @Override
    public boolean isAudioOn() {
        return audioOn;
    }

    @Override
    public boolean isVideoOn() {
        return videoOn;
    }

    @Override
    public boolean isHandUp() {
        return false;
    }

    @Override
    public boolean isKeepAlive() {
        return keepAlive;
    }

    @Override
    public boolean isMixedStream() {
        return false;
    }

    @Override
    public boolean isScreenShare() {
        // Goes through getMediaSourceType, so a null type counts as MainCamera and the result is
        // false.
        return getMediaSourceType() == LPConstants.MediaSourceType.MainScreenShare;
    }

    @Override
    public void setVideoOn(boolean isPutOn) {
        videoOn = isPutOn;
    }

    @Override
    public int skipRelease() {
        return 0;
    }

    @Override
    public boolean hasExtraStreams() {
        return false;
    }

    @Override
    public LPUserModel getUser() {
        return user;
    }

    @Override
    public void setScreenShareFlag(boolean screenShareFlag) {
        // Replaces whatever type was set with MainScreenShare or MainCamera, so passing false also
        // drops any other source type.
        mediaSourceType = screenShareFlag ? LPConstants.MediaSourceType.MainScreenShare : LPConstants.MediaSourceType.MainCamera;
    }
}
