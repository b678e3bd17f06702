/*
 * Splash ad parsed from JSON; snake_case keys map to fields through SerializedName.
 */
package com.nj.baijiayun.module_main.bean;

import com.google.gson.annotations.SerializedName;

/**
 * One ad of the splash screen.
 */
public class AdBean {
    @SerializedName("cover_img")
    public String coverImg;
    @SerializedName("is_open")
    private int isOpen;
    @SerializedName("count_type")
    private int countType;
    private String link;

    /**
     * Open only when the server sends exactly 1; 0 or any other value counts as closed.
     */
    public boolean isOpen() {
        return isOpen == 1;
    }

    public int getCountType() {
        return countType;
    }

    public String getLink() {
        return link;
    }
}
