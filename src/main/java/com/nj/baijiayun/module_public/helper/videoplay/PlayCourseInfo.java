/*
 * VideoPlayHelper.startVideoActivity reads the course id, title and type from this and passes them
 * to the video screen as intent extras.
 */
package com.nj.baijiayun.module_public.helper.videoplay;

/**
 * The course a video belongs to, as the player records it.
 */
public interface PlayCourseInfo {
    String getTitle();

    String getCourseId();

    String getExtraId();

    int getValidEndTime();

    int getCourseType();
}
