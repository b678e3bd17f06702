/*
 * presenterId comes from presenter_id; to detect that there is no presenter, check for empty as
 * well as null.
 */
package com.baijiayun.livecore.models;

import com.baijiayun.livecore.models.roomresponse.LPResRoomModel;
import com.google.gson.annotations.SerializedName;

/**
 * The room's presenter changed; an empty id means there is none.
 */
public class LPPresenterChangeModel extends LPResRoomModel {
    @SerializedName("presenter_id")
    public String presenterId;
}
