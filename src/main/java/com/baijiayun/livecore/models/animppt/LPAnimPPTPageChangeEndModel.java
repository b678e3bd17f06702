/*
 * Gson fills docId from doc_id, and page and step by name. toString prints all three.
 */
package com.baijiayun.livecore.models.animppt;

import com.google.gson.annotations.SerializedName;

/** The page and animation step the animated PPT has turned to. */
public class LPAnimPPTPageChangeEndModel {
    @SerializedName("doc_id")
    public String docId;
    public int page;
    public int step;

    @Override
    public String toString() {
        // A null docId prints as the text null.
        return "docId=" + docId + ", page=" + page + ", step=" + step;
    }
}
