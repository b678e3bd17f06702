/*
 * Supplies the app's only interceptor, RouterInterceptor at priority 1;
 * RouteIndex.registerInterceptors copies it into ARouter's index without replacing a priority
 * already held.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.alibaba.android.arouter.facade.template.IInterceptorGroup;
import com.nj.baijiayun.module_public.provider.RouterInterceptor;

import java.util.Map;

/**
 * The app's route interceptors, by priority.
 */
public class ARouter$$Interceptors$$app implements IInterceptorGroup {
    @Override
    public void loadInto(Map<Integer, Class<? extends IInterceptor>> interceptors) {
        interceptors.put(1, RouterInterceptor.class);
    }
}
