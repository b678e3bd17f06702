/*
 * The all list of LPDocViewUpdateModel holds these, one per window, keyed by docId.
 */
package com.baijiayun.livecore.models;

import com.google.gson.annotations.SerializedName;

/** One document window of the class: 1 in max or full while it is maximised or full screen. */
public class LPDocViewElementModel {
    @SerializedName("doc_id")
    public String docId;
    public int max;
    public int full;
}
