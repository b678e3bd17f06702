/*
 * Gson fills csLink from the "cs_link" field; it stays null when the answer leaves that field out.
 */
package com.nj.baijiayun.module_public.bean;

import com.google.gson.annotations.SerializedName;

/**
 * The common settings; the app reads the customer service link from them.
 */
public class CommonSettingBean {
    @SerializedName("cs_link")
    private String csLink;

    public String getCsLink() {
        return csLink;
    }
}
