/*
 * Names a subtitle file and whether it is the one chosen by default.
 */
package com.baijiayun.videoplayer.bean;

import com.google.gson.annotations.SerializedName;

public class SubtitleItem {
    public String url;
    @SerializedName("is_default")
    public boolean isDefault;
}
