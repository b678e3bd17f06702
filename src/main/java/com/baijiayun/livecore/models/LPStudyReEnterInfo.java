/*
 * Gson fills duration, mode and code from keys of the same names.
 */
package com.baijiayun.livecore.models;

import com.google.gson.annotations.SerializedName;

/**
 * What a user coming back to a study room had: the study time so far and the mode then.
 */
public class LPStudyReEnterInfo {
    /**
     * A long, so a large total does not overflow; 0 when the key is missing.
     */
    @SerializedName("duration")
    public long duration;

    @SerializedName("mode")
    public String mode;

    /** The code to enter the room again with. */
    @SerializedName("code")
    public String code;
}
