package com.nj.baijiayun.module_public.p_set.bean.response;

import com.nj.baijiayun.module_common.base.BaseResponse;

/**
 * The answer to the parental supervision request.
 */
public class SupervisionListRes extends BaseResponse {
}
