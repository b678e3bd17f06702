package com.nj.baijiayun.module_course.bean.response;

import com.nj.baijiayun.module_common.base.DataResponse;
import com.nj.baijiayun.module_course.bean.CoursePackageBean;

import java.util.List;

/**
 * The packages a course is sold in.
 */
public class CoursePackageResponse extends DataResponse<List<CoursePackageBean>> {
}
