/*
 * Retrofit interface for the settings requests; its paths are relative, so they resolve against
 * the client's base URL.
 */
package com.nj.baijiayun.module_public.api;

import com.nj.baijiayun.module_common.base.DataResponse;
import com.nj.baijiayun.module_public.bean.PublicOauthBean;
import com.nj.baijiayun.module_public.bean.PublicShareAvaiableBean;
import com.nj.baijiayun.module_public.bean.response.PublicAppConfigResponse;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The settings requests: one setting by its key, several at once, the login and share configs.
 */
public interface SettingsApi {
    /**
     * Retrofit puts key into the path, URL-encoded, and the answer's data comes back untyped as
     * Object.
     */
    @GET("api/config/{key}")
    Observable<DataResponse<Object>> getSettingByKey(@Path("key") String key);

    /** The settings named by keys, a comma-separated list, in one answer. */
    @GET("api/app/config")
    Observable<PublicAppConfigResponse> getAppConfig(@Query("keys") String keys);

    @GET("api/app/oauth")
    Observable<DataResponse<PublicOauthBean>> getOauthConfig();

    @GET("api/app/shareAvailable")
    Observable<DataResponse<PublicShareAvaiableBean>> getShareAvailable();
}
