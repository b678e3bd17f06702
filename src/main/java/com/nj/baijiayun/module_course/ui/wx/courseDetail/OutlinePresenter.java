/*
 * Sends one outline request, keyed by the course id its view reports, through the inherited
 * subscribe with an OutlineCallback; the inherited room hooks do nothing here.
 */
package com.nj.baijiayun.module_course.ui.wx.courseDetail;

import com.nj.baijiayun.module_course.api.CourseApi;
import com.nj.baijiayun.module_course.bean.RoomApiWrapperBean;

/**
 * Loads the outline of the course its view shows.
 */
public class OutlinePresenter extends CourseDetailBasePresenter {
    private final CourseApi courseApi;

    public OutlinePresenter(CourseApi courseApi) {
        this.courseApi = courseApi;
    }

    public void getOutline() {
        // The view must already hold a course bean, since its id is read at call time.
        subscribe(courseApi.postOutline(view.getCourseBean().getId()), new OutlineCallback(this));
    }

    /** Entering a chapter's room is the chapter-play job; the outline list asks for no room. */
    @Override
    public void requestRoomInfo() {
    }

    @Override
    public void handleRoomInfo(RoomApiWrapperBean liveInfoBean) {
    }

    @Override
    public void requestRoomStatus() {
    }
}
