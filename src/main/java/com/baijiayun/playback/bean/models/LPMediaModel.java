/*
 * Gson model: the user and the video_on flag; getUser returns the same field.
 */
package com.baijiayun.playback.bean.models;

import com.google.gson.annotations.SerializedName;

/** A user's media turned on or off. */
public class LPMediaModel {
    public LPUserModel user;
    @SerializedName("video_on")
    public boolean videoOn;

    public LPUserModel getUser() {
        return user;
    }
}
