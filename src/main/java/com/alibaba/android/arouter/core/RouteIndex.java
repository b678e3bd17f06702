/*
 * Fills ARouter's shared Warehouse maps from the generated index objects the caller passes in.
 * Route roots add group names, provider groups add providers, and interceptor groups add
 * priorities. Both methods only add entries, so they must run before ARouter reads these maps.
 */
package com.alibaba.android.arouter.core;

import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.alibaba.android.arouter.facade.template.IInterceptorGroup;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;
import java.util.TreeMap;

/**
 * Hands ARouter the generated route indexes before it starts. ARouter finds them by scanning the
 * app's dex files, or through code that its Gradle plugin adds; neither is there when the app
 * runs under Robolectric, so the app names them here.
 */
public final class RouteIndex {
    public static void register(IRouteRoot[] roots, IProviderGroup[] providers) {
        // Each root writes its group-name-to-class entries straight into the shared map, so a
        // later root using the same name replaces the earlier one.
        for (IRouteRoot root : roots) {
            root.loadInto(Warehouse.groupsIndex);
        }
        for (IProviderGroup group : providers) {
            group.loadInto(Warehouse.providersIndex);
        }
    }

    /**
     * ARouter's interceptor index refuses a priority twice, and under Robolectric every test
     * starts the app again in the same process, so what is there already is left as it is.
     */
    public static void registerInterceptors(IInterceptorGroup... groups) {
        for (IInterceptorGroup group : groups) {
            // The group writes into this scratch map rather than the index, because its loadInto
            // uses put and would replace a class already held at that priority.
            Map<Integer, Class<? extends IInterceptor>> found = new TreeMap<>();
            group.loadInto(found);
            found.forEach(Warehouse.interceptorsIndex::putIfAbsent);
        }
    }
}
