/*
 * Gson fills a course row from course_id and title; the id stays 0 when the answer omits it.
 */
package com.nj.baijiayun.module_course.bean.wx;

import com.google.gson.annotations.SerializedName;

/**
 * A course in the user's course list.
 */
public class MyCourseBean {
    @SerializedName("course_id")
    private int courseId;
    private String title;

    public int getCourseId() {
        return courseId;
    }

    public String getTitle() {
        return title;
    }
}
