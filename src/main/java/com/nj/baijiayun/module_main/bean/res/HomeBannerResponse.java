/*
 * Typed reply of getHomeBanners, whose data is a list of NewBannerBean.
 */
package com.nj.baijiayun.module_main.bean.res;

import com.nj.baijiayun.module_common.base.DataResponse;
import com.nj.baijiayun.module_main.bean.NewBannerBean;

import java.util.List;

public class HomeBannerResponse extends DataResponse<List<NewBannerBean>> {
}
