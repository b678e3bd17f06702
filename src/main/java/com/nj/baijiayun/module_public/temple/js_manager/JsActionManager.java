/*
 * Maps action names sent by a web page to their handlers and runs the matching one. The table is
 * filled once, when the class loads, and holds only "share". Callers learn from the boolean
 * whether anything ran.
 */
package com.nj.baijiayun.module_public.temple.js_manager;

import android.content.Context;

import com.nj.baijiayun.module_common.widget.AppWebView;
import com.nj.baijiayun.module_public.temple.JsActionDataBean;
import com.nj.baijiayun.module_public.temple.js_manager.action.ShareJsAction;

import java.util.HashMap;
import java.util.Map;

/**
 * The JS actions by name; an action no one handles is ignored.
 */
public class JsActionManager {
    private static final Map<String, IJsAction> ACTIONS = new HashMap<>();

    static {
        ACTIONS.put("share", new ShareJsAction());
    }

    /** Runs the action the data names; returns whether one was found. */
    public static boolean dispatch(Context context, AppWebView webView, JsActionDataBean data) {
        // The lookup is by exact name, so a null or unknown name finds no handler and dispatch
        // returns false.
        IJsAction action = ACTIONS.get(data.getAction());
        if (action == null) {
            return false;
        }
        action.handlerData(context, webView, data);
        return true;
    }
}
