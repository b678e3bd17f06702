/*
 * Arrives as the user_active message. user_list starts empty, so a missing key leaves an empty
 * list rather than null.
 */
package com.baijiayun.livecore.models.roomresponse;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The room server's whole speakers' list and the presenter's id.
 */
public class LPResRoomActiveUserListModel extends LPResRoomModel {
    @SerializedName("user_list")
    public List<LPResRoomActiveUserModel> user_list = new ArrayList<>();

    /**
     * Null when the key is missing.
     */
    @SerializedName("presenter_id")
    public String presenterId;
}
