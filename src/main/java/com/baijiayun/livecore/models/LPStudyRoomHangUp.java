/*
 * userId is read from the key from; hangUp is true when the user hangs up and false when they come
 * back, and reason is kept as sent.
 */
package com.baijiayun.livecore.models;

import com.google.gson.annotations.SerializedName;

/**
 * A study-room user hanging up (leaving the desk for a while) or coming back, with the reason.
 */
public class LPStudyRoomHangUp {
    @SerializedName("from")
    public String userId;

    @SerializedName("hang_up")
    public boolean hangUp;

    @SerializedName("reason")
    public String reason;
}
