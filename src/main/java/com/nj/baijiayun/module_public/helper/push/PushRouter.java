/*
 * Routes a tapped push message by passing its "url" extra to RouteHelper.open. A null map or a map
 * without "url" does nothing, so RouteHelper.open never gets null from here.
 */
package com.nj.baijiayun.module_public.helper.push;

import com.nj.baijiayun.module_public.helper.RouteHelper;

import java.util.Map;

/**
 * Opens what a tapped push message points at: the "url" of its extras, if any.
 */
public class PushRouter {
    public static void route(Map<String, String> extra) {
        if (extra != null && extra.get("url") != null) {
            RouteHelper.open(extra.get("url"));
        }
    }
}
