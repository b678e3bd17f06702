/*
 * Retrofit interface for the home screens. Each method is a GET that returns an RxJava Observable.
 * Every reply except download is parsed into DataResponse, either directly or through one of its
 * subclasses.
 */
package com.nj.baijiayun.module_main.api;

import com.nj.baijiayun.module_common.base.DataResponse;
import com.nj.baijiayun.module_main.bean.AdBean;
import com.nj.baijiayun.module_main.bean.HomeBottomTabWrapperBean;
import com.nj.baijiayun.module_main.bean.NavBean;
import com.nj.baijiayun.module_main.bean.res.CourseClassifyResponse;
import com.nj.baijiayun.module_main.bean.res.HomeBannerResponse;
import com.nj.baijiayun.module_main.bean.res.HomePageResponse;
import com.nj.baijiayun.module_main.bean.res.SignResponse;
import com.nj.baijiayun.module_main.bean.res.UserCenterResponse;

import java.util.List;

import io.reactivex.Observable;
import okhttp3.ResponseBody;
import retrofit2.http.GET;
import retrofit2.http.Url;

/**
 * The home screens' requests.
 */
public interface HomeRequest {
    /**
     * The only fixed path here without the api/ prefix; its data is the tab list wrapper.
     */
    @GET("app/nav/bottom")
    Observable<DataResponse<HomeBottomTabWrapperBean>> getHomeBottomTabs();

    /**
     * Returns the splash ads as a list inside DataResponse.
     */
    @GET("api/app/advert")
    Observable<DataResponse<List<AdBean>>> getAdList();

    @GET
    Observable<ResponseBody> download(@Url String url);

    @GET("api/app/banner")
    Observable<HomeBannerResponse> getHomeBanners();

    /**
     * The reply's data is a list of feed blocks, as typed by HomePageResponse.
     */
    @GET("api/app/home")
    Observable<HomePageResponse> getHomePage();

    @GET("api/app/nav")
    Observable<DataResponse<List<NavBean>>> getNavigation();

    @GET("api/app/courseClassify")
    Observable<CourseClassifyResponse> getCourseClassify();

    @GET("api/app/userCenter")
    Observable<UserCenterResponse> getUserCenter();

    @GET("api/app/signStatus")
    Observable<SignResponse> getSignStatus();
}
