package com.nj.baijiayun.module_public.helper;

import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.nj.baijiayun.module_public.BaseApp;
import com.nj.baijiayun.rn_interface.services.ReactNativeService;

/**
 * Opens a link: web addresses in the app's web page, anything else as a route. Routes start from
 * the running application, not from the one ARouter was first started with (under Robolectric
 * each test starts a new one).
 */
public class RouteHelper {
    public static void open(String link) {
        if (link.startsWith("http")) {
            ARouter.getInstance().build("/public/web_view").withString("url", link).navigation(BaseApp.getInstance());
        } else {
            ARouter.getInstance().build(link).navigation(BaseApp.getInstance());
        }
    }

    /** Opens a React Native page by its name. */
    public static void navigate(String page, Bundle params) {
        ReactNativeService.getRouterService().toRn(page, params);
    }

    public static void open(AdRouteParams params) {
        if (params.isValid()) {
            open(params.getLink());
        }
    }
}
