/*
 * Both fields map to keys of the same names; a missing invite reads as 0, which is a withdrawal.
 */
package com.baijiayun.livecore.models;

import com.google.gson.annotations.SerializedName;

/**
 * An invitation to speak sent to a user ("to"), or its withdrawal (invite 0).
 */
public class LPSpeakInviteModel {
    @SerializedName("to")
    public String to;

    @SerializedName("invite")
    public int invite;
}
