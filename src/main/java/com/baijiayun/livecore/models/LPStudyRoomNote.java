/*
 * Holds one string, content, which is null when its key is missing.
 */
package com.baijiayun.livecore.models;

import com.google.gson.annotations.SerializedName;

/**
 * The study room's note, as the live API keeps it.
 */
public class LPStudyRoomNote {
    @SerializedName("content")
    public String content;
}
