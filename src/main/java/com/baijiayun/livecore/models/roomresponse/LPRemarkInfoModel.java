/*
 * Gson fills docId from doc_id and remark by name. Both stay null when absent.
 */
package com.baijiayun.livecore.models.roomresponse;

import com.google.gson.annotations.SerializedName;

/** The remarks a document carries. */
public class LPRemarkInfoModel {
    @SerializedName("doc_id")
    public String docId;
    public String remark;
}
