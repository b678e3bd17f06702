/*
 * Extends the X5 web view with three helpers. It loads markup passed as a string, sends a named
 * message to a page-side JS bridge, and requests a relayout for use after a page has loaded.
 */
package com.nj.baijiayun.module_common.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.google.gson.JsonObject;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebView;

/**
 * The app's web view: shows HTML given as text, and sizes itself again once a page has loaded.
 */
public class AppWebView extends WebView {

    public AppWebView(Context context) {
        super(context);
    }

    public AppWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadHtml(String html) {
        // Passes null for the base URL and the history URL, and marks the markup as UTF-8
        // text/html.
        loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }

    /**
     * Calls the page's JS bridge handler of that name with the data; the callback, if any, gets
     * what the handler returns.
     */
    public void callHandler(String handlerName, String data, ValueCallback<String> callback) {
        JsonObject message = new JsonObject();
        message.addProperty("handlerName", handlerName);
        message.addProperty("data", data);
        // Gson's JsonObject prints as a JSON literal, so the page receives an object argument
        // whose data field is a string, not parsed JSON. A null callback stays null instead of
        // being wrapped.
        evaluateJavascript("WebViewJavascriptBridge._handleMessageFromNative(" + message + ")",
                callback == null ? null : callback::onReceiveValue);
    }

    public void destroyWebView() {
        destroy();
    }

    public void onPageLoadFinished() {
        requestLayout();
    }
}
