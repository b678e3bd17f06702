/*
 * docId starts as "0", so a message without doc_id keeps that value. page and step default to 0.
 */
package com.baijiayun.livecore.models.roomresponse;

import com.google.gson.annotations.SerializedName;

/** The page the room shows: its document, page and animation step. */
public class LPResRoomPageChangeModel extends LPResRoomModel {
    @SerializedName("doc_id")
    public String docId = "0";
    public int page;
    public int step;
}
