package com.nj.baijiayun.module_course.bean;

import com.google.gson.annotations.SerializedName;

/**
 * The room of a chapter: which chapter it plays, its course type and whether it is a small class.
 */
public class RoomApiWrapperBean {
    @SerializedName("chapter_id")
    private int chapterId;
    @SerializedName("course_type")
    private int courseType;
    @SerializedName("is_min_class")
    private int minClass;

    public int getChapterId() {
        return chapterId;
    }

    public int getCourseType() {
        return courseType;
    }

    public boolean isMinClass() {
        return minClass == 1;
    }
}
