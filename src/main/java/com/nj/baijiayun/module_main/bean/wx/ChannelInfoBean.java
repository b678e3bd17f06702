/*
 * Channel header parsed from JSON; its type number decides which kind of item the channel lists.
 */
package com.nj.baijiayun.module_main.bean.wx;

/**
 * The header of a home channel: its title and the kind of items it lists.
 */
public class ChannelInfoBean {
    private static final int TYPE_COURSE = 1;
    private static final int TYPE_TEACHER = 2;
    private static final int TYPE_NEWS = 3;
    private static final int TYPE_BOOK = 4;
    private static final int TYPE_PUBLIC_OPEN_COURSE = 5;
    private String title;
    /**
     * 1 is course, 2 teacher, 3 news, 4 book and 5 open course. Any other value makes all five
     * checks false, and no two checks can be true at once.
     */
    private int type;

    public String getTitle() {
        return title;
    }

    public boolean isCourseType() {
        return type == TYPE_COURSE;
    }

    public boolean isTeacherType() {
        return type == TYPE_TEACHER;
    }

    public boolean isNewsType() {
        return type == TYPE_NEWS;
    }

    public boolean isBookType() {
        return type == TYPE_BOOK;
    }

    public boolean isPublicOpenCourse() {
        return type == TYPE_PUBLIC_OPEN_COURSE;
    }
}
