/*
 * from is parsed as a full LPResRoomActiveUserModel, so it carries the student's user fields and
 * stream state.
 */
package com.baijiayun.livecore.models.roomresponse;

import com.google.gson.annotations.SerializedName;

/**
 * A student's raised hand, or its refusal: the student is "from".
 */
public class LPResRoomStuSpeakApplyModel extends LPResRoomModel {
    @SerializedName("from")
    public LPResRoomActiveUserModel from;
}
