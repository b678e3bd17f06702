package com.nj.baijiayun.module_public.bean.response;

import com.nj.baijiayun.module_common.base.DataResponse;
import com.nj.baijiayun.module_public.bean.UserInfoBean;

/**
 * The answer to a user info request.
 */
public class UserInfoRes extends DataResponse<UserInfoBean> {
}
