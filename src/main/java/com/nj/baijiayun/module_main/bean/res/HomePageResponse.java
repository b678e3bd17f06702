/*
 * Typed reply of getHomePage, whose data is a list of HomeDataWrapperBean blocks.
 */
package com.nj.baijiayun.module_main.bean.res;

import com.nj.baijiayun.module_common.base.DataResponse;
import com.nj.baijiayun.module_main.bean.wx.HomeDataWrapperBean;

import java.util.List;

public class HomePageResponse extends DataResponse<List<HomeDataWrapperBean>> {
}
