/*
 * Each method returns an RxJava Observable that Retrofit runs as an HTTP request once subscribed.
 */
package com.nj.baijiayun.module_public.net.api;

import com.nj.baijiayun.module_common.base.BaseResponse;
import com.nj.baijiayun.module_common.base.DataResponse;
import com.nj.baijiayun.module_public.bean.UserInfoBean;
import com.nj.baijiayun.module_public.p_set.bean.response.SupervisionListRes;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Retrofit endpoints for user auth info, parental supervision and binding a phone, returned as Rx
 * streams.
 */
public interface UserApi {

    /**
     * A POST whose name and number travel as URL query parameters, not in a body. The response
     * carries the updated user info.
     */
    @POST("api/app/setAuthInfo")
    Observable<DataResponse<UserInfoBean>> setAuthInfo(@Query("auth_name") String name, @Query("auth_num") String num);

    @GET("api/app/parentalSupervision")
    Observable<SupervisionListRes> getParentalSupervision();

    /**
     * The phone number is sent form-encoded in the request body.
     */
    @FormUrlEncoded
    @POST("api/app/sendCode")
    Observable<BaseResponse> sendCode(@Field("phone") String phone);

    /**
     * Sends phone, code, password, type and unionid together as form fields in one form-encoded
     * body.
     */
    @FormUrlEncoded
    @POST("api/app/bindPhone")
    Observable<BaseResponse> bindPhone(@Field("phone") String phone, @Field("code") String code,
                                       @Field("password") String password, @Field("type") int type,
                                       @Field("unionid") String unionId);
}
