package com.nj.baijiayun.module_course.bean.response;

import com.nj.baijiayun.module_common.base.DataResponse;
import com.nj.baijiayun.module_course.bean.CourseDetailWrapperBean;

/**
 * A course's detail.
 */
public class CourseDetailResponse extends DataResponse<CourseDetailWrapperBean> {
}
