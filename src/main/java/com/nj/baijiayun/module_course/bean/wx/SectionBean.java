/*
 * Gson fills a lesson row of the outline with its course and play types and its handouts; id and
 * title can also be set by hand.
 */
package com.nj.baijiayun.module_course.bean.wx;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A section (lesson) of a course outline, with the handouts that come with it.
 */
public class SectionBean {
    private int id;
    /**
     * The title comes from periods_title, not title as in ChapterBean.
     */
    @SerializedName("periods_title")
    private String periodsTitle;
    @SerializedName("course_type")
    private int courseType;
    @SerializedName("play_type")
    private int playType;
    /**
     * Null when the answer has no datum key; an empty array gives an empty list.
     */
    private List<DatumBean> datum;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPeriodsTitle() {
        return periodsTitle;
    }

    public void setPeriodsTitle(String periodsTitle) {
        this.periodsTitle = periodsTitle;
    }

    public int getCourseType() {
        return courseType;
    }

    public int getPlayType() {
        return playType;
    }

    public List<DatumBean> getDatum() {
        return datum;
    }
}
