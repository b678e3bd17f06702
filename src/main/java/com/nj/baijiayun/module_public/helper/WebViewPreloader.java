/*
 * Keeps one AppWebView that loads the app's web URL ahead of time, with CacheWebViewClient
 * handling its resource requests. release destroys the view and clears the reference.
 */
package com.nj.baijiayun.module_public.helper;

import android.annotation.SuppressLint;
import android.content.Context;

import com.nj.baijiayun.module_common.widget.AppWebView;
import com.nj.baijiayun.module_public.config.AppConfig;

public class WebViewPreloader {
    private static volatile WebViewPreloader instance;
    private AppWebView webView;

    private WebViewPreloader() {
        // 构造方法
    }

    /**
     * DCL 单例
     */
    public static WebViewPreloader getInstance() {
        // Double-checked locking; the volatile field makes a fully built instance visible to other
        // threads.
        if (instance == null) {
            synchronized (WebViewPreloader.class) {
                if (instance == null)
                    instance = new WebViewPreloader();
            }
        }
        return instance;
    }

    @SuppressLint("CheckResult")
    public void preload(Context context) {
        webView = new AppWebView(context);
        // The client is set before loadUrl so that the first requests already go through it.
        webView.setWebViewClient(new CacheWebViewClient(this));
        webView.loadUrl(AppConfig.getWebUrl());
    }

    public void release() {
        // The null check makes repeated calls to release, or a call before preload, do nothing.
        if (webView != null) {
            webView.destroyWebView();
            webView = null;
        }
    }
}
