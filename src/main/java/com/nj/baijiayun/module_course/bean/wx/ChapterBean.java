/*
 * Gson fills an outline chapter from an entry; id and title can also be set by hand.
 */
package com.nj.baijiayun.module_course.bean.wx;

import java.util.List;

/**
 * A chapter of a course outline and its sections.
 */
public class ChapterBean {
    private int id;
    private String title;
    /**
     * Null when the entry has no child key, so getChild can return null.
     */
    private List<SectionBean> child;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<SectionBean> getChild() {
        return child;
    }
}
