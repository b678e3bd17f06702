package com.alibaba.android.arouter.core;

import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

/**
 * Hands ARouter the generated route indexes before it starts. ARouter finds them by scanning the
 * app's dex files, or through code that its Gradle plugin adds; neither is there when the app
 * runs under Robolectric, so the app names them here.
 */
public final class RouteIndex {
    public static void register(IRouteRoot[] roots, IProviderGroup[] providers) {
        for (IRouteRoot root : roots) {
            root.loadInto(Warehouse.groupsIndex);
        }
        for (IProviderGroup group : providers) {
            group.loadInto(Warehouse.providersIndex);
        }
    }
}
