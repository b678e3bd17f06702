package com.baijiayun.livecore.models;

import com.google.gson.annotations.SerializedName;

/** A timer the teacher publishes to the room: its length in seconds, and who sent it. */
public class LPTimerModel {
    public ValueBean value;
    @SerializedName("user_id")
    public String userId;

    public static class ValueBean {
        public long duration;
    }
}
