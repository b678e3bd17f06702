/*
 * Web client for the course description WebView, which diverts link loads to the router and, once
 * a page finishes, wires image taps and tells the holder's AppWebView that loading is done.
 */
package com.nj.baijiayun.module_course.adapter.course_detail_holder;

import com.nj.baijiayun.logger.core.AppLogger;
import com.nj.baijiayun.module_common.widget.AppWebView;
import com.nj.baijiayun.module_course.R;
import com.nj.baijiayun.module_public.helper.RouteHelper;
import com.nj.baijiayun.module_public.helper.WebViewHelper;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * Sends every link tapped in the course description to RouteHelper rather than loading it in this
 * WebView.
 */
class DescWebViewClient extends WebViewClient {
    final DetailDescHolder holder;

    DescWebViewClient(DetailDescHolder holder) {
        this.holder = holder;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String s) {
        // Returning true marks the load as handled, so the WebView stays on the description page;
        // both overloads route the link, whichever one the WebView calls.
        RouteHelper.open(s);
        return true;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
        RouteHelper.open(webResourceRequest.getUrl().toString());
        return true;
    }

    @Override
    public void onPageFinished(com.tencent.smtt.sdk.WebView webView, String s) {
        // Image click handling can only be attached once the page content has loaded, which is why
        // it runs here after super.
        super.onPageFinished(webView, s);
        WebViewHelper.addImageClickListener((AppWebView) webView);
        ((AppWebView) holder.getView(R.id.webView)).onPageLoadFinished();
        AppLogger.debug("AppWebView onPageFinished");
    }
}
