/*
 * Gson fills id, name and count from keys of the same names; count is 0 when its key is missing.
 */
package com.baijiayun.livecore.models;

import com.google.gson.annotations.SerializedName;

/**
 * A group of the room's users, and how many are in it.
 */
public class LPGroupItem {
    @SerializedName("id")
    public int id;

    @SerializedName("name")
    public String name;

    @SerializedName("count")
    public int count;
}
