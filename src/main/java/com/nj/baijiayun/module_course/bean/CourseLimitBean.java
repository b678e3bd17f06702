/*
 * Maps the server's is_limit flag to a boolean.
 */
package com.nj.baijiayun.module_course.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Whether the server limits access to a course for this user now.
 */
public class CourseLimitBean {
    @SerializedName("is_limit")
    private int limit;

    /**
     * Only 1 means limited; an absent field leaves 0, which reads as false.
     */
    public boolean isLimit() {
        return limit == 1;
    }
}
