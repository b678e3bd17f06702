/*
 * Gson model of the combined settings answer. Each @SerializedName key maps one named section of
 * the JSON to its own bean. A section missing from the answer leaves its field null, so callers
 * must check each getter.
 */
package com.nj.baijiayun.module_public.bean;

import com.google.gson.annotations.SerializedName;

/**
 * The settings of one combined settings request, each under its key.
 */
public class PublicAppConfigBean {
    @SerializedName("project_common_setting")
    private AppConfigBean appConfigBean;
    @SerializedName("point_info")
    private PublicPointInfo publicPointInfo;
    /**
     * Kept as a map, so whatever fields other_setting has survive parsing.
     */
    @SerializedName("other_setting")
    private OtherSettingBean otherSettingBean;
    @SerializedName("system_webConfig")
    private SystemWebConfigBean systemWebConfigBean;
    @SerializedName("common_setting")
    private CommonSettingBean commonSettingBean;
    @SerializedName("course_setting")
    private PublicCourseSetting publicCourseSetting;

    public AppConfigBean getAppConfigBean() {
        return appConfigBean;
    }

    public PublicPointInfo getPublicPointInfo() {
        return publicPointInfo;
    }

    public OtherSettingBean getOtherSettingBean() {
        return otherSettingBean;
    }

    public SystemWebConfigBean getSystemWebConfigBean() {
        return systemWebConfigBean;
    }

    public CommonSettingBean getCommonSettingBean() {
        return commonSettingBean;
    }

    public PublicCourseSetting getPublicCourseSetting() {
        return publicCourseSetting;
    }
}
