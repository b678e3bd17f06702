/*
 * Gson fills docList and the position shown. page, step and pageId read 0 and docId null when
 * their keys are missing.
 */
package com.baijiayun.livecore.models.roomresponse;

import com.baijiayun.livecore.models.LPDocumentModel;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/** The room's documents and the page shown: doc, page, animation step, blank-board page id. */
public class LPResRoomDocAllModel extends LPResRoomModel {
    @SerializedName("doc_list")
    public List<LPDocumentModel> docList;
    @SerializedName("doc_id")
    public String docId;
    public int page;
    public int step;
    @SerializedName("page_id")
    public int pageId;
}
