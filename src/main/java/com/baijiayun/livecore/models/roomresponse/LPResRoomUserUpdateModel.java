/*
 * user is parsed as LPResRoomActiveUserModel, so fields such as replaceUserNumber and the stream
 * state come with the change.
 */
package com.baijiayun.livecore.models.roomresponse;

import com.google.gson.annotations.SerializedName;

/**
 * A user's details changed, such as whose camera the user stands in for.
 */
public class LPResRoomUserUpdateModel extends LPResRoomModel {
    @SerializedName("user")
    public LPResRoomActiveUserModel user;
}
