/*
 * LPRoomServer.login parses the login_res message into this model and keeps its userId as this
 * user's id for later messages.
 */
package com.baijiayun.livecore.models.roomresponse;

import com.google.gson.annotations.SerializedName;

/**
 * The room server's answer to a login: the user is in with the id the server gave, and whether the
 * class has started.
 */
public class LPResRoomLoginModel extends LPResRoomModel {
    @SerializedName("started")
    public boolean started;

    @SerializedName("user_id")
    public String userId;
}
