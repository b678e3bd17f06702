/*
 * Maps each group name to the class that loads its routes, so ARouter loads a group's routes only
 * once one of its paths is used; RouteIndex.register feeds this into groupsIndex.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/**
 * The app's route groups, by name.
 */
public class ARouter$$Root$$app implements IRouteRoot {
    @Override
    public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
        routes.put("course", ARouter$$Group$$course.class);
        routes.put("distribution", ARouter$$Group$$distribution.class);
        routes.put("main", ARouter$$Group$$main.class);
        routes.put("public", ARouter$$Group$$public.class);
    }
}
