/*
 * A room-server message whose allow_upload flag Gson reads into allowUpload. A missing key reads
 * false.
 */
package com.baijiayun.livecore.models.roomresponse;

import com.google.gson.annotations.SerializedName;

/** Whether students may upload homework. */
public class LPAllowUploadHomeworkModel extends LPResRoomModel {
    @SerializedName("allow_upload")
    public boolean allowUpload;
}
