/*
 * Gson builds it from speakers' list entries. It inherits the user fields of LPUserModel and adds
 * the main stream's state, so a speaker can serve as an IMediaModel. getMediaModel copies the main
 * stream into a separate LPMediaModel. extMedia nests more entries of this same type. Several
 * IMediaModel methods return fixed values or fill defaults for missing keys.
 */
package com.baijiayun.livecore.models.roomresponse;

import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.models.LPMediaModel;
import com.baijiayun.livecore.models.LPUserModel;
import com.baijiayun.livecore.models.imodels.IMediaModel;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A user on the speakers' list with the main stream's state, and the user's extra streams (a
 * shared screen, a media file).
 */
public class LPResRoomActiveUserModel extends LPUserModel implements IMediaModel {
    @SerializedName("video_on")
    public boolean videoOn;

    @SerializedName("audio_on")
    public boolean audioOn;

    @SerializedName("media_id")
    public String mediaId;

    @SerializedName("media_source_type")
    public LPConstants.MediaSourceType mediaSourceType;

    /**
     * hasExtraStreams and getExtraStreams both treat a null list as no extra streams.
     */
    @SerializedName("ext_media")
    public List<LPResRoomActiveUserModel> extMedia = new ArrayList<>();

    /** The one model that stands for the room's mixed stream. */
    public boolean isMixedStream;

    /** This user's main stream as a stream model. */
    public LPMediaModel getMediaModel() {
        // Each call builds a new model with a new user copy, so changing the result leaves this
        // entry unchanged. It copies the raw mediaId and mediaSourceType, which may be null, not
        // the defaults that getMediaId and getMediaSourceType would give.
        LPMediaModel mediaModel = new LPMediaModel();
        LPUserModel user = new LPUserModel();
        // setUser copies only identity fields, so the copy lacks this entry's media states,
        // userNumberReplaceMe and endType.
        user.setUser(this);
        mediaModel.user = user;
        mediaModel.userId = userId;
        mediaModel.mediaId = mediaId;
        mediaModel.videoOn = videoOn;
        mediaModel.audioOn = audioOn;
        mediaModel.mediaSourceType = mediaSourceType;
        return mediaModel;
    }

    @Override
    public List<? extends IMediaModel> getExtraStreams() {
        // Never returns null, because a missing list becomes an immutable empty one.
        return extMedia == null ? Collections.emptyList() : extMedia;
    }

    @Override
    public String getMediaId() {
        // Falls back to userId when the entry has no mediaId: mediaId null with userId "u1" gives
        // "u1", while getRealMediaId still gives null.
        return mediaId != null ? mediaId : userId;
    }

    @Override
    public String getRealMediaId() {
        return mediaId;
    }

    @Override
    public LPConstants.MediaSourceType getMediaSourceType() {
        // A missing media_source_type counts as the main camera.
        return mediaSourceType == null ? LPConstants.MediaSourceType.MainCamera : mediaSourceType;
    }

    @Override
    public int getOriginalVideoHeight() {
        // A list entry carries no video size, so height and width both report 0.
        return 0;
    }

    @Override
    public int getOriginalVideoWidth() {
        return 0;
    }

    @Override
    public List<LPConstants.VideoDefinition> getVideoDefinitions() {
        // An immutable empty list, since an entry carries no definitions.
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
        // A list entry never reports a raised hand or keep-alive.
        return false;
    }

    @Override
    public boolean isKeepAlive() {
        return false;
    }

    @Override
    public boolean isMixedStream() {
        return isMixedStream;
    }

    @Override
    public boolean isScreenShare() {
        // Goes through getMediaSourceType, so a null type reads as the main camera and therefore
        // not a screen share.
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
        // True only for a non-null, non-empty extMedia.
        return extMedia != null && !extMedia.isEmpty();
    }

    @Override
    public void setScreenShareFlag(boolean screenShareFlag) {
        // Replaces any other source type: false sets MainCamera even when the entry was some third
        // kind.
        mediaSourceType = screenShareFlag ? LPConstants.MediaSourceType.MainScreenShare : LPConstants.MediaSourceType.MainCamera;
    }
}
