/*
 * Performs assorted startup setup with ReactNativeInitTask listed in a(): calls a_2.a with the
 * application, installs a global RxJava error handler, sets the shared refresh-view config,
 * configures the WebView cache, and starts localFps.
 */
package com.nj.baijiayun.launch;

import com.nj.baijiayun.BjyApp;
import com.nj.baijiayun.localFps;
import com.nj.baijiayun.logger.core.AppLogger;
import com.nj.baijiayun.refresh.smartrv.SmartRvManager;

import e.c.a.a_2;

import io.reactivex.plugins.RxJavaPlugins;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.jay.launchstarter.d_2;

import ren.yale.android.cachewebviewlib.WebViewCacheInterceptor;
import ren.yale.android.cachewebviewlib.a.c_2;
import ren.yale.android.cachewebviewlib.g_2;

public class WebViewCacheTask extends d_2 {


    @Override
    public boolean k() {
        return true;
    }

    @Override
    public List<Class<? extends d_2>> a() {
        List<Class<? extends d_2>> tasks = new ArrayList<>(1);
        tasks.add(ReactNativeInitTask.class);
        return tasks;
    }

    @Override
    public void run() {
        a_2.a(b());
        // With this handler, RxJava errors that no subscriber can receive are logged instead of
        // being rethrown on the thread.
        RxJavaPlugins.setErrorHandler(error -> AppLogger.error("RxJava catch global exception", error));
        initRefreshLayout();
        initWebViewCache();
        localFps.start();
    }

    private void initWebViewCache() {
        WebViewCacheInterceptor.Builder builder = new WebViewCacheInterceptor.Builder(b());
        // The builder receives a directory named cache_path_name inside the app cache directory
        // and 104,857,600 (100 × 1024 × 1024).
        builder.a(new File(b().getBaseContext().getCacheDir(), "cache_path_name"))
                .a(100L * 1024L * 1024L)
                .b(20L).c(20L);
        c_2 rule = new c_2();
        rule.a("json");
        rule.e("swf");
        builder.a(rule);
        builder.a("static");
        builder.a(BjyApp.isDebug());
        builder.a(s -> true);
        g_2.a().a(builder);
    }

    private void initRefreshLayout() {
        SmartRvManager.setRefreshViewConfig(new RefreshViewConfigurator(this));
    }
}
