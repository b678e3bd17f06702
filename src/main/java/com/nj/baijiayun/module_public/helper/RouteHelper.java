/*
 * Wraps ARouter and the React Native router service. String links go to the web view route or
 * straight to ARouter. The other methods pack their arguments into a Bundle under fixed keys for a
 * named React Native page.
 */
package com.nj.baijiayun.module_public.helper;

import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.nj.baijiayun.module_public.BaseApp;
import com.nj.baijiayun.module_public.config.AppConfig;
import com.nj.baijiayun.rn_interface.services.ReactNativeService;

/**
 * Opens a link: web addresses in the app's web page, anything else as a route. Routes start from
 * the running application, not from the one ARouter was first started with (under Robolectric
 * each test starts a new one).
 */
public class RouteHelper {
    public static void open(String link) {
        // Any link starting with "http", https included, goes to the web view; everything else
        // must be a registered ARouter path. A null link throws here.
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
        // A null or empty link makes this a no-op, so an ad without a link does nothing when
        // tapped.
        if (params.isValid()) {
            open(params.getLink());
        }
    }

    /**
     * Opens the order form (a React Native page) for a course; spellId is its group buy, 0 for
     * none, and payType says whether it is bought alone or in a group.
     */
    public static void goSubmitOrder(int courseId, int courseType, int spellId, int payType) {
        // The keys are the names the SubmitOrder page receives its values under, and all four
        // values are ints.
        Bundle params = new Bundle();
        params.putInt("courseId", courseId);
        params.putInt("courseType", courseType);
        params.putInt("spellId", spellId);
        params.putInt("payType", payType);
        ReactNativeService.getRouterService().toRn("SubmitOrder", params);
    }

    /** Opens an order (a React Native page). */
    public static void goOrderDetail(String orderId, int courseType) {
        Bundle params = new Bundle();
        params.putString("orderId", orderId);
        params.putInt("courseType", courseType);
        ReactNativeService.getRouterService().toRn("OrderDetail", params);
    }

    /** Opens the React Native page tag for a lesson, given its learning type and class id. */
    public static void navigate(int learningType, String classId, String tag) {
        Bundle params = new Bundle();
        params.putInt("learningType", learningType);
        params.putString("classId", classId);
        ReactNativeService.getRouterService().toRn(tag, params);
    }

    /** Opens a lesson of a course (a React Native page, which enters its class). */
    public static void openCoursePeriod(int periodsId) {
        Bundle params = new Bundle();
        params.putInt("periodsId", periodsId);
        ReactNativeService.getRouterService().toRn("CoursePeriod", params);
    }

    /** Opens a page of the web host by its path ("/page?query") in the app's web page. */
    public static void openH5(String path) {
        // Drops the first character before appending to the web host, so "/tip?id=3" becomes the
        // web host plus "tip?id=3". That address reaches the web view only when the web host
        // starts with "http", and an empty path throws.
        open(AppConfig.getRouteUrl(path.substring(1)));
    }

    public static void openWebView(String url, String title) {
        // Unlike open, the address is not checked, and a title is passed along too.
        ARouter.getInstance().build("/public/web_view").withString("url", url).withString("title", title)
                .navigation(BaseApp.getInstance());
    }
}
