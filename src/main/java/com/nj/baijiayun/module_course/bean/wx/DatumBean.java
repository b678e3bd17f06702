/*
 * Holds only a handout's title, read by Gson; it is null when the answer omits it.
 */
package com.nj.baijiayun.module_course.bean.wx;

/**
 * A handout of a section.
 */
public class DatumBean {
    private String title;

    public String getTitle() {
        return title;
    }
}
