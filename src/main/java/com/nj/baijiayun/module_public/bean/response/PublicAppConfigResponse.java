package com.nj.baijiayun.module_public.bean.response;

import com.nj.baijiayun.module_common.base.DataResponse;
import com.nj.baijiayun.module_public.bean.PublicAppConfigBean;

/**
 * The answer to the combined settings request.
 */
public class PublicAppConfigResponse extends DataResponse<PublicAppConfigBean> {
}
