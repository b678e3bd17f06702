/*
 * Maps route path prefixes to type codes kept as strings. ShareInfoSubscriber compares its pathKey
 * with "8", the clock-in code.
 */
package com.nj.baijiayun.module_public.helper;

import java.util.HashMap;

final class RouteTypeMap extends HashMap<String, String> {
    RouteTypeMap() {
        super();

        put("/book-detail", "1");
        put("/news-detail", "3");
        put("/post-detail", "4");
        put("/teacher", "5");

        put("/course-package-detail", "7");
        put("/periods-detail", "6");
        put("/clockin/", "8");
    }
}
