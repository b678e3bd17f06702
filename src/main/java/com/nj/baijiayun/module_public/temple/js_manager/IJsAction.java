/*
 * Contract for one named page action; JsActionManager finds an implementation by the data's action
 * name and calls handlerData once.
 */
package com.nj.baijiayun.module_public.temple.js_manager;

import android.content.Context;

import com.nj.baijiayun.module_common.widget.AppWebView;
import com.nj.baijiayun.module_public.temple.JsActionDataBean;

/**
 * What the app does for one action a page names.
 */
public interface IJsAction {
    void handlerData(Context context, AppWebView webView, JsActionDataBean data);
}
