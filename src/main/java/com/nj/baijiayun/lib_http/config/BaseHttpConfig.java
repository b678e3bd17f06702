/*
 * Subclasses supply the header processor, converter factory, token and debug flag. By default a
 * client gets no retries and no extra interceptors.
 */
package com.nj.baijiayun.lib_http.config;

import okhttp3.Interceptor;
import retrofit2.Converter;

/**
 * What one HTTP client is built from.
 */
public abstract class BaseHttpConfig {
    public abstract HttpHandler createHeaderProcessor();

    public int getMaxRetry() {
        return 0;
    }

    public Interceptor[] getInterceptors() {
        return new Interceptor[0];
    }

    public abstract boolean isDebug();

    public abstract String getToken();

    public abstract Converter.Factory createClientBuilder();
}
