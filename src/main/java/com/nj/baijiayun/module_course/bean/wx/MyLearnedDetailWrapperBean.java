package com.nj.baijiayun.module_course.bean.wx;

import com.google.gson.annotations.SerializedName;

/**
 * A course the user studies, as the my-learned detail request answers it.
 */
public class MyLearnedDetailWrapperBean {

    /** The course part of the answer. */
    public static class Course {
        @SerializedName("course_id")
        private int courseId;
        private String title;
        @SerializedName("course_type")
        private int courseType;
        @SerializedName("valid_end_time")
        private int validEndTime;

        public int getCourseId() {
            return courseId;
        }

        public String getTitle() {
            return title;
        }

        public int getCourseType() {
            return courseType;
        }

        public int getValidEndTime() {
            return validEndTime;
        }
    }
}
