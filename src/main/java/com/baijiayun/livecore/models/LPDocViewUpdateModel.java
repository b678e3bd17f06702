/*
 * action and nextAction hold state strings for docId's window; all lists LPDocViewElementModel
 * entries with their max and full flags.
 */
package com.baijiayun.livecore.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** A change of one document window ("normal", "max", "full"), with all the windows after it. */
public class LPDocViewUpdateModel {
    @SerializedName("doc_id")
    public String docId;
    public String action;
    @SerializedName("next_action")
    public String nextAction;
    public List<LPDocViewElementModel> all;
}
