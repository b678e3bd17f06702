/*
 * Gson model holding only the presenter id read from presenter_id.
 */
package com.baijiayun.playback.bean.models;

import com.google.gson.annotations.SerializedName;

public class LPPresenterChangeModel {
    @SerializedName("presenter_id")
    public String presenterId;
}
