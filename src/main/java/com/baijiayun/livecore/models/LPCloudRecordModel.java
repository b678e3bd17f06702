/*
 * Gson fills it from the server's JSON, where the record sits under the key value.
 */
package com.baijiayun.livecore.models;

import com.baijiayun.livecore.context.LPConstants;
import com.google.gson.annotations.SerializedName;

/** The room's cloud recording, as the room server tells it. */
public class LPCloudRecordModel {
    /**
     * Null when the message carries no value key.
     */
    @SerializedName("value")
    public LPRecordValueModel value;

    /** The recording's status (1 recording, 0 stopped) and the role of the user who changed it. */
    public static class LPRecordValueModel {
        /**
         * Read as a plain int, so a missing key leaves 0, which reads as stopped.
         */
        @SerializedName("status")
        public int status;

        @SerializedName("operator")
        public LPConstants.LPUserType operator;
    }
}
