/*
 * Carries a chapter's room settings both ways: built locally with a play flag, or filled by Gson
 * from the server's 0/1 fields.
 */
package com.nj.baijiayun.module_course.bean;

import com.google.gson.annotations.SerializedName;

/**
 * The room of a chapter: which chapter it plays, its course type, whether it is a small class and
 * whether it plays directly rather than in the video screen.
 */
public class RoomApiWrapperBean {
    @SerializedName("chapter_id")
    private int chapterId;
    @SerializedName("course_type")
    private int courseType;
    @SerializedName("is_min_class")
    private int minClass;
    @SerializedName("is_play")
    private int play;

    /**
     * The constructor never sets minClass, so isMinClass stays false for a bean built here; play
     * true stores 1.
     */
    public RoomApiWrapperBean(int chapterId, int courseType, boolean play) {
        this.chapterId = chapterId;
        this.courseType = courseType;
        this.play = play ? 1 : 0;
    }

    public int getChapterId() {
        return chapterId;
    }

    public int getCourseType() {
        return courseType;
    }

    /**
     * Any value other than 1, including an absent field's 0, reads as false here and in isPlay.
     */
    public boolean isMinClass() {
        return minClass == 1;
    }

    public boolean isPlay() {
        return play == 1;
    }
}
