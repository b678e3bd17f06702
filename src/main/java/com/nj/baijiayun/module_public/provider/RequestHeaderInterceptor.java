/*
 * Rewrites each outgoing request before it is sent. It adds a Bearer Authorization header when a
 * user token is set, a default page limit, login-only query parameters, a schoolid header when a
 * school is cached, and a DeviceType header. Requests whose URL contains the public image path
 * carry the image token in place of the user token. Responses pass through unchanged after
 * NetworkHelper handles them.
 */
package com.nj.baijiayun.module_public.provider;

import android.text.TextUtils;

import com.nj.baijiayun.lib_http.config.HttpHandler;
import com.nj.baijiayun.module_common.constant.CommonConstants;
import com.nj.baijiayun.module_common.network.NetworkHelper;
import com.nj.baijiayun.module_public.BaseApp;
import com.nj.baijiayun.module_public.bean.PublicSchoolBean;
import com.nj.baijiayun.module_public.helper.UserConfig;
import com.nj.baijiayun.module_public.helper.config.CacheManager;
import com.umeng.message.PushAgent;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

class RequestHeaderInterceptor implements HttpHandler {
    final HttpConfig config;

    RequestHeaderInterceptor(HttpConfig config) {
        this.config = config;
    }

    @Override
    public Request addHeaders(Request originalRequest, Interceptor.Chain chain) {
        // The builder starts from chain.request(), not the originalRequest argument, so it ignores
        // anything in originalRequest that differs from the chain's request.
        Request.Builder newBuild = chain.request().newBuilder();
        if (!TextUtils.isEmpty(UserConfig.getInstance().getToken())) {
            newBuild.addHeader("Authorization", "Bearer " + UserConfig.getInstance().getToken());
        }

        HttpUrl httpUrl = chain.request().url();
        HttpUrl.Builder newBuilder = chain.request().url().newBuilder();
        // Only a missing or empty limit is filled in. For example, a URL with limit=5 keeps 5,
        // while one with no limit gets CommonConstants.PAGE_LIMIT.
        if (TextUtils.isEmpty(httpUrl.queryParameter("limit"))) {
            newBuilder.addQueryParameter("limit", String.valueOf(CommonConstants.PAGE_LIMIT));
        }

        String url = httpUrl.toString();
        if (url.contains("api/app/login")) {
            // Login calls of type 3 or 4 also carry the stored union id and access token. Every
            // login call gets the push registration id as device_id.
            if (String.valueOf(3).equals(httpUrl.queryParameter("type")) || String.valueOf(4).equals(httpUrl.queryParameter("type"))) {
                newBuilder.addQueryParameter("unionid", UserConfig.getInstance().getUnionId());
                newBuilder.addQueryParameter("access_token", UserConfig.getInstance().getAccessToken());
            }
            newBuilder.addQueryParameter("device_id", PushAgent.getInstance(BaseApp.getInstance()).getRegistrationId());
        } else if (url.contains("api/app/public/img")) {
            if (!TextUtils.isEmpty(UserConfig.getInstance().getImgToken())) {
                // Removing the header first makes the image token replace the user token instead
                // of adding a second Authorization header beside it.
                newBuild.removeHeader("Authorization");
                newBuild.addHeader("Authorization", "Bearer " + UserConfig.getInstance().getImgToken());
            }
        }

        PublicSchoolBean school = CacheManager.getInstance().getSchool();
        if (school != null) {
            newBuild.addHeader("schoolid", String.valueOf(school.getSchoolId()));
        }

        newBuild.addHeader("DeviceType", "ANDROID").url(newBuilder.build());

        return newBuild.build();
    }

    @Override
    public Response checkResponse(Response originalResponse, Interceptor.Chain chain) throws IOException {
        NetworkHelper.handleResponse(originalResponse);
        return originalResponse;
    }
}
