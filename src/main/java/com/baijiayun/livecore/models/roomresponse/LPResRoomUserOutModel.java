/*
 * Only the leaving user's id arrives, read from user_id. getSenderUserId returns it unchanged.
 */
package com.baijiayun.livecore.models.roomresponse;

import com.google.gson.annotations.SerializedName;

/**
 * A user left the room; the one who left sent it.
 */
public class LPResRoomUserOutModel extends LPResRoomModel {
    @SerializedName("user_id")
    public String userId;

    public String getSenderUserId() {
        return userId;
    }
}
