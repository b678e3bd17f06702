/*
 * Gson fills url, status and userId (from user_id). isOpenStatus turns the int status into a flag.
 */
package com.baijiayun.livecore.models;

import com.google.gson.annotations.SerializedName;

/** The web page a teacher shares with the room: its address, and status 1 while it is open. */
public class LPWebPageInfoModel {
    public String url;
    public int status;
    @SerializedName("user_id")
    public String userId;

    public boolean isOpenStatus() {
        // Any value other than 1 reads as not open, including 0 and a missing key.
        return status == 1;
    }
}
