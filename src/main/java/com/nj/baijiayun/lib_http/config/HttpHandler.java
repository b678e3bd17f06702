/*
 * HttpManager wraps every call in one interceptor that applies addHeaders, sends the request, and
 * then passes the result through checkResponse, which may return it or a replacement.
 */
package com.nj.baijiayun.lib_http.config;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Rewrites each request before it is sent and looks at each response before it is handed on.
 */
public interface HttpHandler {
    Request addHeaders(Request originalRequest, Interceptor.Chain chain);

    Response checkResponse(Response originalResponse, Interceptor.Chain chain) throws IOException;
}
