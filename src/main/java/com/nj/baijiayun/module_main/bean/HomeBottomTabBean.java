/*
 * Bottom tab parsed from JSON, with snake_case keys mapped by SerializedName.
 */
package com.nj.baijiayun.module_main.bean;

import com.google.gson.annotations.SerializedName;

/**
 * One bottom tab: its title and icons, and what it shows, which is a screen of the app (native or
 * React Native), a web address or a page of the web host.
 */
public class HomeBottomTabBean {
    /** The tab shows a screen of the app. */
    private static final int TYPE_APP = 1;
    /** The tab shows a web address. */
    private static final int TYPE_WEB_URL = 2;
    private String title;
    /**
     * MainActivity compares this with the value of the tab-switch event to find which tab to
     * select.
     */
    private String router;
    /**
     * 1 means an app screen and 2 a web address; any other value makes both isAppInnerRouter and
     * isWebUrlLink false.
     */
    private int type;
    /**
     * Read by isRnRouter independently of type, so its value says nothing about whether type is 1.
     */
    @SerializedName("is_rn")
    private boolean rn;
    @SerializedName("select_icon")
    private String selectIcon;
    @SerializedName("unselect_icon")
    private String unSelectIcon;
    @SerializedName("web_url")
    private String webUrl;
    @SerializedName("h5_path")
    private String h5Path;

    public String getTitle() {
        return title;
    }

    public String getRouter() {
        return router;
    }

    public String getSelectIcon() {
        return selectIcon;
    }

    public String getUnSelectIcon() {
        return unSelectIcon;
    }

    public boolean isAppInnerRouter() {
        return type == TYPE_APP;
    }

    public boolean isRnRouter() {
        return rn;
    }

    public boolean isWebUrlLink() {
        return type == TYPE_WEB_URL;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public String getH5Path() {
        return h5Path;
    }
}
