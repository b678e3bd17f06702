/*
 * Reacts to a web page's share request by adding a share icon to the right of the hosting screen's
 * toolbar. Tapping the icon calls the page's getShareInfo bridge handler with an empty argument
 * and no callback. Nothing happens unless the context is a BaseAppWebViewActivity.
 */
package com.nj.baijiayun.module_public.temple.js_manager.action;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nj.baijiayun.module_common.helper.ToolbarHelper;
import com.nj.baijiayun.module_common.widget.AppWebView;
import com.nj.baijiayun.module_public.R;
import com.nj.baijiayun.module_public.temple.BaseAppWebViewActivity;
import com.nj.baijiayun.module_public.temple.JsActionDataBean;
import com.nj.baijiayun.module_public.temple.js_manager.IJsAction;

public class ShareJsAction implements IJsAction{
    @Override
    public void handlerData(Context context, AppWebView webView, JsActionDataBean data) {
        if (context instanceof BaseAppWebViewActivity) {
            BaseAppWebViewActivity activity = (BaseAppWebViewActivity) context;
            ViewGroup frameLayout = activity.getToolBar();
            // On an empty toolbar the index is -1 and getChildAt returns null, so the check below
            // fails and the icon is added; any ImageView in last place, not only the share icon,
            // stops it.
            View view = frameLayout.getChildAt(frameLayout.getChildCount() - 1);
            // the share button is already in the toolbar
            if (view instanceof ImageView){
                return;
            }
            ToolbarHelper.addRightImage(activity.getToolBar(), R.drawable.public_ic_share, v -> webView.callHandler("getShareInfo", "", null));
        }
    }
}
