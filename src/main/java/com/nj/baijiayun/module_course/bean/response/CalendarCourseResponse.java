package com.nj.baijiayun.module_course.bean.response;

import com.nj.baijiayun.module_common.base.DataResponse;
import com.nj.baijiayun.module_course.bean.wx.CalendarCourseBean;

import java.util.List;

/**
 * The lessons of one day of the study calendar.
 */
public class CalendarCourseResponse extends DataResponse<List<CalendarCourseBean>> {
}
