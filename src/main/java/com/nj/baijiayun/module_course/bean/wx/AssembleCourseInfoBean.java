/*
 * Holds the group-buy data Gson reads from the answer, read-only, with the show-group flag turned
 * into a boolean.
 */
package com.nj.baijiayun.module_course.bean.wx;

import com.google.gson.annotations.SerializedName;

/**
 * A course's group buy: its id, how many make a group, the group price and when it ends
 * (seconds).
 */
public class AssembleCourseInfoBean {
    /**
     * The group buy's own id, which the join-info and check-spell-group requests take; it is not
     * the course id.
     */
    private int id;
    @SerializedName("join_num")
    private int joinNum;
    private double price;
    @SerializedName("end_time")
    private long endTime;
    /**
     * Only 1 shows the group list; an absent field reads false.
     */
    @SerializedName("is_show_group")
    private int showGroup;

    public int getId() {
        return id;
    }

    public int getJoinNum() {
        return joinNum;
    }

    public double getPrice() {
        return price;
    }

    public long getEndTime() {
        return endTime;
    }

    /** Whether the page lists the open groups one can join. */
    public boolean needShowAssembleGroup() {
        return showGroup == 1;
    }
}
