package com.nj.baijiayun.module_course.bean.response;

import com.nj.baijiayun.module_common.base.DataResponse;
import com.nj.baijiayun.module_course.bean.wx.MyLearnedDetailWrapperBean;

/**
 * A course the user studies.
 */
public class MyLearnedDetailResponse extends DataResponse<MyLearnedDetailWrapperBean> {
}
