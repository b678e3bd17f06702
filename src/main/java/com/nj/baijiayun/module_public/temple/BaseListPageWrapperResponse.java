package com.nj.baijiayun.module_public.temple;

import com.nj.baijiayun.module_common.base.BaseResponse;

/**
 * A page of a paged list of T; no code in the build reads its payload yet.
 */
public class BaseListPageWrapperResponse<T> extends BaseResponse {
}
