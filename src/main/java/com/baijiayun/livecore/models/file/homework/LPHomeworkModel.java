/*
 * Gson fills the fields by their own names, except userNumber, which comes from user_number.
 */
package com.baijiayun.livecore.models.file.homework;

import com.google.gson.annotations.SerializedName;

/** A homework file a user uploaded. */
public class LPHomeworkModel {
    public String fid;
    public String name;
    public String url;
    public String fext;
    @SerializedName("user_number")
    public String userNumber;
}
