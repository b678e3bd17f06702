/*
 * Handles the reply to the bottom-tab request. It wraps the returned tab list in a helper bean,
 * stores that bean in the shared cache under "bottom_nav_key", then calls
 * AppCacheHelper.refresh(). A failed request does nothing, so whatever the cache already held
 * stays in place.
 */
package com.nj.baijiayun.module_main.home;

import com.nj.baijiayun.module_common.base.DataResponse;
import com.nj.baijiayun.module_common.base.ResponseObserver;
import com.nj.baijiayun.module_main.bean.HomeBottomTabHelperBean;
import com.nj.baijiayun.module_main.bean.HomeBottomTabWrapperBean;
import com.nj.baijiayun.module_public.helper.AppCacheHelper;
import com.nj.baijiayun.module_public.helper.config.CacheManager;

final class BottomTabLoadCallback extends
        ResponseObserver<DataResponse<HomeBottomTabWrapperBean>> {

    @Override
    public void onSuccess(DataResponse<HomeBottomTabWrapperBean> response) {
        HomeBottomTabHelperBean helperBean = new HomeBottomTabHelperBean(
                response.getData()
                        .getTabs());
        CacheManager.getInstance().put("bottom_nav_key", helperBean);
        AppCacheHelper.refresh();
    }

    @Override
    public void onFail(Exception e) {

    }
}
