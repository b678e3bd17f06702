/*
 * The fields are private and have no setters; they are filled from doc_id and play_mode and read
 * through the getters.
 */
package com.baijiayun.livecore.models;

import com.baijiayun.livecore.context.LPConstants;
import com.google.gson.annotations.SerializedName;

/** How an H5 document is played. */
public class LPH5DocPlayModeModel {
    @SerializedName("doc_id")
    private String docId;
    /**
     * Null when play_mode is missing.
     */
    @SerializedName("play_mode")
    private LPConstants.H5PlayMode playMode;

    public String getDocId() {
        return docId;
    }

    public LPConstants.H5PlayMode getPlayMode() {
        return playMode;
    }
}
