/*
 * Gson fills type, count, name and url from same-named keys, and userId from user_id.
 */
package com.baijiayun.livecore.models;

import com.google.gson.annotations.SerializedName;

/**
 * A gift of a live show, of one type: how many were sent, and who sent them (name, user id,
 * avatar); the picture and the large display are the app's own.
 */
public class LPLiveGiftModel {
    public int type;
    public int count;
    public String name;
    @SerializedName("user_id")
    public String userId;
    public String url;
    /**
     * transient, so Gson neither reads nor writes imgResId and isShowBig; the app sets them after
     * parsing.
     */
    public transient int imgResId;
    public transient boolean isShowBig;
}
