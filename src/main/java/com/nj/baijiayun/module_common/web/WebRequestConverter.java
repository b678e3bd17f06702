/*
 * Wraps an X5 request in an anonymous android.webkit.WebResourceRequest so it can be passed to
 * code that takes the system type; only the URL is read from the source.
 */
package com.nj.baijiayun.module_common.web;

import android.net.Uri;
import android.webkit.WebResourceRequest;

import java.util.Collections;
import java.util.Map;

/**
 * Hands an X5 page request on as the system's request type: a GET of its address.
 */
public class WebRequestConverter {

    public static WebResourceRequest convert(com.tencent.smtt.export.external.interfaces.WebResourceRequest request) {
        return new WebResourceRequest() {
            @Override
            public Uri getUrl() {
                // The URL is read from the X5 request on each call rather than copied.
                return request.getUrl();
            }

            @Override
            public boolean isForMainFrame() {
                // These flags, the method and the empty, immutable header map are fixed and ignore
                // the source request.
                return false;
            }

            @Override
            public boolean isRedirect() {
                return false;
            }

            @Override
            public boolean hasGesture() {
                return false;
            }

            @Override
            public String getMethod() {
                return "GET";
            }

            @Override
            public Map<String, String> getRequestHeaders() {
                return Collections.emptyMap();
            }
        };
    }
}
