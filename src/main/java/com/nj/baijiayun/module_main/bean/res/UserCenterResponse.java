/*
 * Typed reply of getUserCenter, whose data is a UserCenterBean.
 */
package com.nj.baijiayun.module_main.bean.res;

import com.nj.baijiayun.module_common.base.DataResponse;
import com.nj.baijiayun.module_main.bean.wx.UserCenterBean;

public class UserCenterResponse extends DataResponse<UserCenterBean> {
}
