/*
 * Holds the two hosts in static fields set at start and builds every address from them, with
 * exactly one slash between host and path.
 */
package com.nj.baijiayun.module_public.config;

import com.nj.baijiayun.module_public.helper.UserConfig;

/**
 * The app's hosts. The system property "app.host", when set, takes the place of both hosts, so
 * that the app can be pointed at a server of one's own.
 */
public class AppConfig {
    private static final String HOST_SETTING = "app.host";
    private static String mobileHost;
    private static String webHost;

    /**
     * Both setters must run before any getter, since withSlash throws on a null host; a set
     * "app.host" property overrides the value passed in.
     */
    public static void setMobileHost(String host) {
        mobileHost = System.getProperty(HOST_SETTING, host);
    }

    public static void setWebHost(String host) {
        webHost = System.getProperty(HOST_SETTING, host);
    }

    /** The API's base URL, always ending in "/". */
    public static String getBaseUrl() {
        return withSlash(mobileHost);
    }

    public static String getWebUrl() {
        return withSlash(webHost);
    }

    /** The tab path of a page of the web host shown without the app's web chrome. */
    public static String getH5PagePath() {
        return "h5";
    }

    /** The tab path of a page of the web host shown in the app's web page. */
    public static String getWebPagePath() {
        return "web";
    }

    /** The web page that shows a route the app has no screen of its own for. */
    public static String getRouteUrl(String route) {
        // The route is appended as it is, so it must not start with "/".
        return getWebUrl() + route;
    }

    /** The web host's page at the path ("/tip?.." and the like). */
    public static String getH5Url(String path) {
        // Drops one leading "/" because getWebUrl already ends in one; for example, "/tip?x"
        // becomes the web host plus "tip?x".
        return getWebUrl() + (path.startsWith("/") ? path.substring(1) : path);
    }

    /** An address of the web host given by its path, as it is; a full address stays as it is. */
    public static String formatUrl(String url) {
        // Anything starting with "http", https included, is left alone; any other string is
        // treated as a path.
        return url.startsWith("http") ? url : getH5Url(url);
    }

    public static String getAppToken() {
        return UserConfig.getInstance().getToken();
    }

    private static String withSlash(String host) {
        return host.endsWith("/") ? host : host + "/";
    }
}
