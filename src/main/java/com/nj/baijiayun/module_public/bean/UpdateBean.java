/*
 * Gson maps these fields from snake_case keys; missing numbers give 0 and missing strings null. So
 * versionCode reads 0 when the server sends none, and downloadUrl must be checked for null before
 * use.
 */
package com.nj.baijiayun.module_public.bean;

import com.google.gson.annotations.SerializedName;

/**
 * The newest version of the app: its number, name, what it brings and where to get it.
 */
public class UpdateBean {
    @SerializedName("version_code")
    private int versionCode;
    @SerializedName("version_name")
    private String versionName;
    private String description;
    @SerializedName("download_url")
    private String downloadUrl;

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getDescription() {
        return description;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }
}
