/*
 * Holds one lazily loaded route group: ARouter calls loadInto the first time it needs the
 * "distribution" group, and the call adds its single path.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.nj.baijiayun.module_main.ui.BaseAppReactActivity;

import java.util.Map;

/**
 * The "distribution" group's routes; the router's interceptor opens their React Native pages.
 */
public class ARouter$$Group$$distribution implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // The path's first segment is the group name, which is how ARouter picks this group for
        // the path.
        atlas.put("/distribution/goods", RouteMeta.build(RouteType.ACTIVITY, BaseAppReactActivity.class, "/distribution/goods", "distribution", null, -1, Integer.MIN_VALUE));
    }
}
