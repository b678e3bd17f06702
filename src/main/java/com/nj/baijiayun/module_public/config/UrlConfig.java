/*
 * Builds each page address by appending its route to the web host.
 */
package com.nj.baijiayun.module_public.config;

/**
 * Addresses of the web host's pages that the app opens.
 */
public class UrlConfig {

    public static String getTeacherDetailUrl() {
        return AppConfig.getRouteUrl("teacher/detail");
    }
}
