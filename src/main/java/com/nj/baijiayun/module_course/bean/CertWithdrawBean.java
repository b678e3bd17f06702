/*
 * Carries the withdrawal record of a certificate, made of a name, a reason and a time, which Gson
 * reads from JSON.
 */
package com.nj.baijiayun.module_course.bean;

import com.google.gson.annotations.SerializedName;
import com.nj.baijiayun.module_common.utils.DateUtils;

import java.io.Serializable;

public class CertWithdrawBean implements Serializable {

    /**
     * reason : 原因 string
     * withdraw_time : 作废时间
     */

    @SerializedName("name")
    private String name;

    @SerializedName("reason")
    private String reason;

    @SerializedName("withdraw_time")
    private long withdrawTime;


    public String getName() {
        return name;
    }

    public String getReason() {
        return reason;
    }

    /**
     * The raw long goes unchanged to DateUtils.format with a date-and-time pattern, so a missing
     * time formats as zero.
     */
    public String getWithdrawTime() {
        return DateUtils.format(withdrawTime, "yyyy-MM-dd HH:mm:ss");
    }
}
