/*
 * Gson maps message_id and from_id; both stay null when their keys are missing.
 */
package com.baijiayun.livecore.models;

import com.google.gson.annotations.SerializedName;

/** A chat message taken back: its id, and the id of the user who sent it. */
public class LPMessageRevoke {
    @SerializedName("message_id")
    public String messageId;
    @SerializedName("from_id")
    public String fromId;
}
