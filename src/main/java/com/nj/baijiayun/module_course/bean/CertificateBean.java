/*
 * Describes one certificate parsed by Gson, with its conditions as a list of CertCondition and an
 * optional nested CertWithdrawBean. The single status value drives isUnGet, isGet and isWithDraw,
 * so at most one of them is true. The withdrawal getters prefer the nested object and fall back to
 * the flat fields when it is absent.
 */
package com.nj.baijiayun.module_course.bean;

import com.google.gson.annotations.SerializedName;
import com.nj.baijiayun.module_common.utils.DateUtils;

import java.io.Serializable;
import java.util.List;

public class CertificateBean implements Serializable {

    @SerializedName("id")
    private int id;

    @SerializedName("name")
    private String name;

    @SerializedName("url")
    private String url;

    @SerializedName("status")
    private int status;  // 0：未领取 1：已领取2：已作废

    @SerializedName("created_at")
    private long createdAt;

    @SerializedName("option_num")
    private int optionNum;

    @SerializedName("number")
    private String number;

    @SerializedName("withdraw_time")
    private long withdrawTime;

    /**
     * Without an annotation, Gson matches this field by its own name, reason.
     */
    private String reason;

    @SerializedName("course_info")
    private List<CertCondition> certCondition;

    @SerializedName("withdraw")
    private CertWithdrawBean withdrawBean;

    /**
     * Starts as true; setShowTag changes it and isNeedShowUnGetTag reads it.
     */
    private boolean isShowTag = true; // 是否需要显示tag

    public List<CertCondition> getCertCondition() {
        return certCondition;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public int getOptionNum() {
        return optionNum;
    }

    public String getReason() {
        // The nested reason wins whenever the withdraw object is present, even if that reason is
        // null.
        return withdrawBean != null ? withdrawBean.getReason() : reason;
    }

    public String getTime() {
        return DateUtils.format(createdAt, "yyyy-MM-dd HH:mm:ss");
    }

    public String getUrl() {
        return url;
    }

    public String getWithdrawTime() {
        // With no nested withdraw object, the flat withdrawTime is formatted instead, so a missing
        // value formats as zero.
        return withdrawBean != null ? withdrawBean.getWithdrawTime() : DateUtils.format(withdrawTime, "yyyy-MM-dd HH:mm:ss");
    }

    public boolean isGet() {
        return status == 1;
    }

    public boolean isNeedShowUnGetTag() {
        return isShowTag;
    }

    public boolean isUnGet() {
        return status == 0;
    }

    public boolean isWithDraw() {
        return status == 2;
    }

    public void setShowTag(boolean showTag) {
        isShowTag = showTag;
    }
}
