/*
 * LPRoomServer parses user_in, user_active_add, user_active_remove, user_active_add_deny,
 * user_block and user_free all into this one shape. getUser returns the nested user, which is null
 * if absent.
 */
package com.baijiayun.livecore.models.roomresponse;

import com.baijiayun.livecore.models.LPUserModel;
import com.google.gson.annotations.SerializedName;

/**
 * A room-server message about one user: coming in, leaving, changing, or joining or leaving the
 * active (speaking) users.
 */
public class LPResRoomUserInModel extends LPResRoomModel {
    @SerializedName("user")
    public LPUserModel user;

    public LPUserModel getUser() {
        return user;
    }
}
