/*
 * Gson reads it from speak_apply_res, speak_apply_res_result and media_remote_control messages.
 * LPRoomServer also builds and serializes it for its answers. The snake_case fields keep the JSON
 * names, and the getters return them unchanged.
 */
package com.baijiayun.livecore.models.roomresponse;

import com.baijiayun.livecore.models.LPUserModel;
import com.baijiayun.livecore.models.imodels.IMediaControlModel;
import com.google.gson.annotations.SerializedName;

/**
 * Opens or closes a user's camera and microphone; it also answers a raised hand. speak_state 0
 * lets the user speak, 1 ends (or refuses) the speaking.
 */
public class LPResRoomMediaControlModel extends LPResRoomModel implements IMediaControlModel {
    @SerializedName("user")
    public LPUserModel user;

    @SerializedName("audio_on")
    public boolean audio_on;

    @SerializedName("video_on")
    public boolean video_on;

    /**
     * An int, so a missing key reads 0, the value that lets the user speak.
     */
    @SerializedName("speak_state")
    public int speak_state;

    @Override
    public LPUserModel getUser() {
        // Returns the concrete LPUserModel, narrowing the IUserModel type that IMediaControlModel
        // declares.
        return user;
    }

    public boolean isAudioOn() {
        return audio_on;
    }

    public boolean isVideoOn() {
        return video_on;
    }
}
