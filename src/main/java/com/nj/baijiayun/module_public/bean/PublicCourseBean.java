/*
 * Carries only the course's title, which getTitle returns unchanged, null when absent.
 */
package com.nj.baijiayun.module_public.bean;

/**
 * A course as lists show it.
 */
public class PublicCourseBean {
    private String title;

    public String getTitle() {
        return title;
    }
}
