/*
 * Course type that holds only a name; it is one entry of app_course_type.
 */
package com.nj.baijiayun.module_main.bean;

/**
 * A kind of course to filter by.
 */
public class CourseTypeBean {
    private String name;

    public String getName() {
        return name;
    }
}
