/*
 * Gson fills one open group's row from the join-info answer; all fields are read-only.
 */
package com.nj.baijiayun.module_course.bean.wx;

import com.google.gson.annotations.SerializedName;

/**
 * An open group of a group buy: its leader, how many more it needs and when it closes (seconds).
 */
public class AssembleJoinInfoBean {
    @SerializedName("group_id")
    private int groupId;
    /**
     * The keys nickname and avatar belong to the group's leader, as the field names record.
     */
    @SerializedName("nickname")
    private String groupLeaderNickname;
    @SerializedName("avatar")
    private String groupLeaderAvatar;
    /**
     * How many more members the group needs, as the answer gives it; nothing here checks it
     * against the group size.
     */
    @SerializedName("left_num")
    private int leftNum;
    @SerializedName("end_time")
    private long endTime;

    public int getGroupId() {
        return groupId;
    }

    public String getGroupLeaderNickname() {
        return groupLeaderNickname;
    }

    public String getGroupLeaderAvatar() {
        return groupLeaderAvatar;
    }

    public int getLeftNum() {
        return leftNum;
    }

    public long getEndTime() {
        return endTime;
    }
}
