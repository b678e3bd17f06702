/*
 * Gson-mapped holder for a QR code title and image, with a check on whether to show it.
 */
package com.nj.baijiayun.module_course.bean.wx;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

/**
 * 微信二维码bean
 */

public class CourseQrBean {

    @SerializedName("code_title")
    private String courseQrcodeTitle;
    @SerializedName("code_img")
    private String courseQrcodeImg;

    public String getCourseQrcodeImg() {
        return courseQrcodeImg;
    }

    public String getCourseQrcodeTitle() {
        return courseQrcodeTitle;
    }

    /**
     * Depends on the title alone, so an image that comes with a null or empty title still returns
     * false.
     */
    public boolean isShowQrCode() {
        return !TextUtils.isEmpty(courseQrcodeTitle);
    }
}
