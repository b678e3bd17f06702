package com.nj.baijiayun.module_public.temple;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.nj.baijiayun.module_common.base.BaseFragment;

/**
 * A tab that shows a web page: the "url" argument, loaded when the tab is first shown if
 * "lazyLoad" is set, or at once.
 */
public class TemplateFragment extends BaseFragment {
    private WebView webView;
    private boolean loaded;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webView = new WebView(inflater.getContext());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        if (!requireArguments().getBoolean("lazyLoad")) {
            load();
        }
        return webView;
    }

    @Override
    public void onResume() {
        super.onResume();
        load();
    }

    private void load() {
        if (!loaded) {
            loaded = true;
            webView.loadUrl(getUrl());
        }
    }

    protected String getUrl() {
        return requireArguments().getString("url");
    }
}
