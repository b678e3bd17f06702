package com.nj.baijiayun.module_course.bean.response;

import com.nj.baijiayun.module_common.base.BaseResponse;

/**
 * An answer whose payload no code in the build reads yet.
 */
public class CalendarCourseResponse extends BaseResponse {
}
