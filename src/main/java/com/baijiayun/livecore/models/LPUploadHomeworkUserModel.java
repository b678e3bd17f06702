/*
 * Gson maps user_number and user_name onto these two fields. Either one stays null when its key is
 * missing.
 */
package com.baijiayun.livecore.models;

import com.google.gson.annotations.SerializedName;

/** The user a homework file is uploaded for. */
public class LPUploadHomeworkUserModel {
    @SerializedName("user_number")
    public String userNumber;
    @SerializedName("user_name")
    public String userName;
}
