/*
 * Runs a script in the page that sends each image's click to the image's own source.
 */
package com.nj.baijiayun.module_public.helper;

import com.nj.baijiayun.module_common.widget.AppWebView;

/**
 * Web view helpers.
 */
public class WebViewHelper {
    /** Makes each image of the page a link to itself, so that a tap opens it like other links. */
    private static final String IMAGE_CLICK_SCRIPT = "(function(){var imgs=document.getElementsByTagName('img');"
            + "for(var i=0;i<imgs.length;i++){imgs[i].onclick=function(){window.location.href=this.src;};}})()";

    public static void addImageClickListener(AppWebView webView) {
        // Only images present when this runs get the handler, so call it after the page has
        // loaded; the script's result is ignored.
        webView.evaluateJavascript(IMAGE_CLICK_SCRIPT, null);
    }
}
