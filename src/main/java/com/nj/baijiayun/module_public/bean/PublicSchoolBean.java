/*
 * Holds one school's id and name from snake_case JSON keys; the id is 0 and the name null when
 * absent.
 */
package com.nj.baijiayun.module_public.bean;

import com.google.gson.annotations.SerializedName;

public class PublicSchoolBean {
    @SerializedName("school_id")
    private int schoolId;
    @SerializedName("school_name")
    private String schoolName;

    public int getSchoolId() {
        return schoolId;
    }

    public String getSchoolName() {
        return schoolName;
    }
}
