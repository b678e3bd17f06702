package com.baijiayun.livecore.models;

import com.google.gson.annotations.SerializedName;

/**
 * An outside tutor's answer in a study room.
 */
public class LPStudyRoomTutorAnswerModel {
    @SerializedName("user_number")
    public String userNumber;

    @SerializedName("content")
    public String content;
}
