/*
 * Reads teacher_id into teacherId and name as it is; a missing id gives 0, a missing name null.
 */
package com.nj.baijiayun.module_public.bean;

import com.google.gson.annotations.SerializedName;

/**
 * A teacher as lists show them.
 */
public class PublicTeacherBean {
    @SerializedName("teacher_id")
    private int teacherId;
    private String name;

    public int getTeacherId() {
        return teacherId;
    }

    public String getName() {
        return name;
    }
}
