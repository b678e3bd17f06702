/*
 * Maps tab route names to the React Native component names used for RN tabs.
 */
package com.nj.baijiayun.module_main.home;

import java.util.HashMap;

final class RouteAliasMap extends HashMap<String, String> {

    RouteAliasMap() {
        put("Index", "Home");
        put("Person", "UserMain");
        put("Course", "CourseList");
    }
}
