package com.nj.baijiayun.module_course.bean.response;

import com.nj.baijiayun.module_common.base.DataResponse;
import com.nj.baijiayun.module_course.bean.wx.MyCourseBean;

import java.util.List;

/**
 * The user's courses, open or hidden.
 */
public class MyCourseResponse extends DataResponse<List<MyCourseBean>> {
}
