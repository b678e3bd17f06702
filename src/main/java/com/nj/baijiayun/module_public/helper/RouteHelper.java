package com.nj.baijiayun.module_public.helper;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Opens a link: web addresses in the app's web page, anything else as a route.
 */
public class RouteHelper {
    public static void open(String link) {
        if (link.startsWith("http")) {
            ARouter.getInstance().build("/public/web_view").withString("url", link).navigation();
        } else {
            ARouter.getInstance().build(link).navigation();
        }
    }

    public static void open(AdRouteParams params) {
        if (params.isValid()) {
            open(params.getLink());
        }
    }
}
