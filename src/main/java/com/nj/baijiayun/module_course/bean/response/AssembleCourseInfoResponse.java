package com.nj.baijiayun.module_course.bean.response;

import com.nj.baijiayun.module_common.base.DataResponse;
import com.nj.baijiayun.module_course.bean.wx.AssembleCourseInfoBean;

/**
 * A course's group buy.
 */
public class AssembleCourseInfoResponse extends DataResponse<AssembleCourseInfoBean> {
}
