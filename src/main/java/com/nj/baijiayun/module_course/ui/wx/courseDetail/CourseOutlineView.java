/*
 * View contract for a course outline screen: the presenter hands it the outline rows and the
 * try-see flag, and can read back the course bean it shows.
 */
package com.nj.baijiayun.module_course.ui.wx.courseDetail;

import com.nj.baijiayun.module_common.mvp.BaseView;
import com.nj.baijiayun.module_public.bean.PublicCourseDetailBean;

import java.util.List;

public interface CourseOutlineView extends BaseView {
    void setOutLineData(List<Object> data);

    void showTrySee(boolean hasTrySee);

    PublicCourseDetailBean getCourseBean();
}
