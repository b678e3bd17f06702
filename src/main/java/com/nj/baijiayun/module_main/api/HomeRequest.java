package com.nj.baijiayun.module_main.api;

import com.nj.baijiayun.module_common.base.DataResponse;
import com.nj.baijiayun.module_main.bean.AdBean;
import com.nj.baijiayun.module_main.bean.HomeBottomTabWrapperBean;

import java.util.List;

import io.reactivex.Observable;
import okhttp3.ResponseBody;
import retrofit2.http.GET;
import retrofit2.http.Url;

/**
 * The home screens' requests.
 */
public interface HomeRequest {
    @GET("app/nav/bottom")
    Observable<DataResponse<HomeBottomTabWrapperBean>> getHomeBottomTabs();

    @GET("api/app/advert")
    Observable<DataResponse<List<AdBean>>> getAdList();

    @GET
    Observable<ResponseBody> download(@Url String url);
}
