/*
 * Adapts a PublicCourseDetailBean to the PlayCourseInfo interface, with each getter delegating to
 * the wrapped bean.
 */
package com.nj.baijiayun.module_course.courseplay;

import com.nj.baijiayun.module_public.bean.PublicCourseDetailBean;
import com.nj.baijiayun.module_public.helper.videoplay.PlayCourseInfo;

final class PublicCourseVideoInfo implements PlayCourseInfo {
    final PublicCourseDetailBean bean;

    PublicCourseVideoInfo(PublicCourseDetailBean bean) {
        this.bean = bean;
    }

    @Override
    public String getTitle() {
        return bean.getTitle();
    }

    @Override
    public String getCourseId() {
        // The numeric course id is turned into a string, so id 42 becomes "42".
        return String.valueOf(bean.getId());
    }

    @Override
    public String getExtraId() {
        // Always returns null, so callers must accept a missing extra id.
        return null;
    }

    @Override
    public int getValidEndTime() {
        return bean.getValidEndTime();
    }

    @Override
    public int getCourseType() {
        return bean.getCourseType();
    }
}
