/*
 * Supplies the HTTP layer's settings to BaseHttpConfig: the debug flag given to the constructor,
 * one retry, the app token from AppConfig, a Gson converter built from the shared Gson instance,
 * and two extra OkHttp interceptors. Header handling goes to a RequestHeaderInterceptor that keeps
 * a reference back to this config.
 */
package com.nj.baijiayun.module_public.provider;

import com.nj.baijiayun.lib_http.config.BaseHttpConfig;
import com.nj.baijiayun.lib_http.config.HttpHandler;
import com.nj.baijiayun.module_common.utils.GsonUtils;
import com.nj.baijiayun.module_public.config.AppConfig;

import okhttp3.Interceptor;
import retrofit2.Converter;
import retrofit2.converter.gson.GsonConverterFactory;

public class HttpConfig extends BaseHttpConfig {

    private boolean debug;

    public HttpConfig(boolean debug) {
        this.debug = debug;
    }

    @Override
    public HttpHandler createHeaderProcessor() {
        // Each call creates a new handler holding this config.
        return new RequestHeaderInterceptor(this);
    }

    @Override
    public int getMaxRetry() {
        return 1;
    }

    @Override
    public Interceptor[] getInterceptors() {
        return new Interceptor[]{
                new TimeSyncInterceptor(),
                new ResponseLogInterceptor(),
        };
    }

    @Override
    public boolean isDebug() {
        return debug;
    }

    @Override
    public String getToken() {
        return AppConfig.getAppToken();
    }

    @Override
    public Converter.Factory createClientBuilder() {
        return GsonConverterFactory.create(GsonUtils.getGson());
    }
}
