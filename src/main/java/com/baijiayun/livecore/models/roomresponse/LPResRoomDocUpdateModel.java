/*
 * extra stays a raw JsonObject that is not parsed here. docId comes from doc_id and names the
 * document that changed.
 */
package com.baijiayun.livecore.models.roomresponse;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

/** A change of a document's state (its "extra"), sent to the room. */
public class LPResRoomDocUpdateModel extends LPResRoomModel {
    @SerializedName("doc_id")
    public String docId;
    public JsonObject extra;
}
