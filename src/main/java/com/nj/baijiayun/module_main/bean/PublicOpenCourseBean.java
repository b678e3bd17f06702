/*
 * Open course that holds only a title, which PublicOpenCourseHolder shows.
 */
package com.nj.baijiayun.module_main.bean;

/**
 * An open course shown in a home channel.
 */
public class PublicOpenCourseBean {
    private String title;

    public String getTitle() {
        return title;
    }
}
