package com.nj.baijiayun.module_main.api;

import com.nj.baijiayun.module_common.base.DataResponse;
import com.nj.baijiayun.module_main.bean.HomeBottomTabWrapperBean;

import io.reactivex.Observable;
import retrofit2.http.GET;

/**
 * The home screens' requests.
 */
public interface HomeRequest {
    @GET("app/nav/bottom")
    Observable<DataResponse<HomeBottomTabWrapperBean>> getHomeBottomTabs();
}
