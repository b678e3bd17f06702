/*
 * Sets up the app process on start, in this order: debug flag, toasts, screen sizing, the route
 * index with its interceptors, fast-click reset, the launch tasks, the live SDK, and last the
 * screen injectors. The dispatcher is started and then awaited inside onCreate, so the live SDK
 * and the injectors are set up only after await returns.
 */
package com.nj.baijiayun;

import android.content.pm.ApplicationInfo;

import com.alibaba.android.arouter.core.RouteIndex;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;
import com.alibaba.android.arouter.routes.ARouter$$Interceptors$$app;
import com.alibaba.android.arouter.routes.ARouter$$Providers$$arouterapi;
import com.alibaba.android.arouter.routes.ARouter$$Root$$app;
import com.alibaba.android.arouter.routes.ARouter$$Root$$arouterapi;

import com.baijiayun.livecore.LiveSDK;

import com.nj.baijiayun.basic.utils.FastClickUtils;
import com.nj.baijiayun.basic.utils.ToastUtils;
import com.nj.baijiayun.launch.AppServicesTask;
import com.nj.baijiayun.launch.ArouterInitTask;
import com.nj.baijiayun.launch.AutoSizeTask;
import com.nj.baijiayun.launch.NetworkInitTask;
import com.nj.baijiayun.launch.PushInitTask;
import com.nj.baijiayun.launch.ReactNativeInitTask;
import com.nj.baijiayun.launch.SchoolListTask;
import com.nj.baijiayun.launch.WebViewCacheTask;
import com.nj.baijiayun.module_public.BaseApp;

import me.jessyan.autosize.AutoSizeConfig;

import org.jay.launchstarter.TaskDispatcher;

/**
 * The app: runs the launch tasks through the task dispatcher, in their declared order, then starts
 * the live SDK.
 */
public class BjyApp extends BaseApp {
    /**
     * Set once in onCreate and false until then.
     */
    private static boolean debug;

    public static boolean isDebug() {
        return debug;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Read from the manifest flags at run time, so debug and release builds of the same code
        // report differently.
        debug = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        ToastUtils.init(this);
        AutoSizeConfig.getInstance().init(this);
        // Routes and their interceptors are registered here, before any launch task is added or
        // started.
        RouteIndex.register(new IRouteRoot[]{new ARouter$$Root$$arouterapi(), new ARouter$$Root$$app()},
                new IProviderGroup[]{new ARouter$$Providers$$arouterapi()});
        RouteIndex.registerInterceptors(new ARouter$$Interceptors$$app());
        // Under Robolectric every test starts the app again in the same process, where the last
        // app's routes would still count as just made.
        FastClickUtils.clear();
        TaskDispatcher.init(this);
        TaskDispatcher dispatcher = new TaskDispatcher()
                .addTask(new ArouterInitTask())
                .addTask(new NetworkInitTask())
                .addTask(new ReactNativeInitTask())
                .addTask(new SchoolListTask())
                .addTask(new WebViewCacheTask())
                .addTask(new AppServicesTask())
                .addTask(new AutoSizeTask())
                .addTask(new PushInitTask(this));
        dispatcher.start();
        dispatcher.await();
        // After the launch tasks, so that the live SDK's RxJava error handler is the one in force.
        LiveSDK.init(this);
        // Done inside onCreate, which Android runs before creating any activity of the process, so
        // every screen finds its injector.
        AppComponent.register();
    }
}
