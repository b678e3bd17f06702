/*
 * Abstract presenter for views of type CourseOutlineView. Subclasses must supply three steps:
 * request room info, handle the wrapped room reply, and request room status.
 */
package com.nj.baijiayun.module_course.ui.wx.courseDetail;

import com.nj.baijiayun.module_common.mvp.BasePresenter;
import com.nj.baijiayun.module_course.bean.RoomApiWrapperBean;

public abstract class CourseDetailBasePresenter extends BasePresenter<CourseOutlineView> {
    public abstract void requestRoomInfo();

    public abstract void handleRoomInfo(RoomApiWrapperBean liveInfoBean);

    public abstract void requestRoomStatus();
}
