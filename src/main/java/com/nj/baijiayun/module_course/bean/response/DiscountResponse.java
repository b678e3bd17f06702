package com.nj.baijiayun.module_course.bean.response;

import com.nj.baijiayun.module_common.base.DataResponse;
import com.nj.baijiayun.module_course.bean.wx.DiscountBean;

import java.util.List;

/**
 * The tiered discounts a course takes part in.
 */
public class DiscountResponse extends DataResponse<List<DiscountBean>> {
}
