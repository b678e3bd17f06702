/*
 * Gson fills userId from user_id and value from the nested value object.
 */
package com.baijiayun.livecore.models;

import com.google.gson.annotations.SerializedName;

/** A countdown timer a teacher starts or takes back for the room, and who did it. */
public class LPTimerModel {
    @SerializedName("user_id")
    public String userId;
    /**
     * Null when the message has no value object, so check it before reading value.duration.
     */
    public ValueBean value;

    /** The countdown's length in seconds. */
    public static class ValueBean {
        public long duration;
    }
}
