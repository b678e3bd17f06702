// Stand-in for the X5 web kernel's WebView (a renderer, not rebuilt here): the kernel is never
// present, so this is the system WebView, taking the X5 client the app writes against.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;

import com.tencent.smtt.export.external.interfaces.WebResourceRequest;

public class WebView extends android.webkit.WebView {

    public WebView(Context context) {
        super(context);
    }

    public WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Hands the system WebView's page events to the X5 client. */
    public void setWebViewClient(WebViewClient client) {
        WebView view = this;
        super.setWebViewClient(new android.webkit.WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(android.webkit.WebView webView, String url) {
                return client.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(android.webkit.WebView webView, android.webkit.WebResourceRequest request) {
                Uri url = request.getUrl();
                return client.shouldOverrideUrlLoading(view, (WebResourceRequest) () -> url);
            }

            @Override
            public void onPageFinished(android.webkit.WebView webView, String url) {
                client.onPageFinished(view, url);
            }
        });
    }
}
