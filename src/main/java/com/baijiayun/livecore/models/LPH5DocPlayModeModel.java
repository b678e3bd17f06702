package com.baijiayun.livecore.models;

import com.google.gson.annotations.SerializedName;

/** How an H5 document is played. */
public class LPH5DocPlayModeModel {
    @SerializedName("doc_id")
    private String docId;

    public String getDocId() {
        return docId;
    }
}
