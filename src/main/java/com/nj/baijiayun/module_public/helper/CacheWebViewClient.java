/*
 * Answers every resource request of the WebView it is set on by passing the request to g_2.a().a
 * and converting the result with WebResponseConverter into the Tencent X5 WebResourceResponse
 * type. WebViewPreloader installs it on its preloaded view.
 */
package com.nj.baijiayun.module_public.helper;

import com.nj.baijiayun.module_common.web.WebRequestConverter;
import com.nj.baijiayun.module_common.web.WebResponseConverter;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import ren.yale.android.cachewebviewlib.g_2;

class CacheWebViewClient extends WebViewClient {
    /**
     * The preloader that created this client; neither interception method reads it.
     */
    final WebViewPreloader webViewHolder;

    CacheWebViewClient(WebViewPreloader webViewHolder) {
        this.webViewHolder = webViewHolder;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        return WebResponseConverter.convert(g_2.a().a(url));
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        // This overload receives a full request object, so WebRequestConverter converts it first;
        // the URL-only overload passes the bare URL string.
        return WebResponseConverter.convert(g_2.a().a(WebRequestConverter.convert(request)));
    }
}
