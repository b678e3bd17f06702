package com.baijiayun.livecore.models.launch;

import com.google.gson.annotations.SerializedName;

/**
 * The room of the enter-room answer ("class_data").
 */
public class LPRoomInfo {
    @SerializedName("id")
    public long roomId;

    @SerializedName("title")
    public String title;
}
