/*
 * Implements the app's React Native service. init sets up activity tracking, native library
 * loading, image loading and the React host. The other methods create RN fragments, preload views,
 * route back presses and send events to JS. The host and the module name are static, so every
 * instance shares what the last init set, and getReactNativeHost returns null until init has run.
 */
package com.nj.baijiyun.rnroot.host;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.facebook.react.ReactNativeHost;
import com.facebook.soloader.SoLoader;
import com.nj.baijiayun.imageloader.core.ImageLoaderInitializer;
import com.nj.baijiayun.rn_interface.services.IRnService;
import com.nj.baijiyun.rnroot.RnActivityTracker;
import com.nj.baijiyun.rnroot.RnUtils;
import com.nj.baijiyun.rnroot.fragment.RnFragmentFactory;
import com.nj.baijiyun.rnroot.fragment.RnLaunchParams;
import com.nj.baijiyun.rnroot.fragment.RnPreloader;
import com.nj.baijiyun.rnroot.ui.RnFragment;

public class RnServiceImpl implements IRnService {
    private static ReactNativeHost reactHost;
    public static String moduleName;

    public static String getModuleName() {
        return moduleName;
    }

    @Override
    public Fragment create(String url) {
        return RnFragmentFactory.newInstance(url);
    }

    @Override
    public Application getApplication() {
        return application;
    }

    private Application application;

    @Override
    public Object getReactNativeHost() {
        return reactHost;
    }

    @Override
    public void init(Application app, String module) {
        moduleName = module;
        application = app;
        app.registerActivityLifecycleCallbacks(RnActivityTracker.getInstance());
        // SoLoader must be ready before React Native loads its native libraries, so it runs before
        // the host is created.
        SoLoader.init(app, false);
        warmUp(app);
        ImageLoaderInitializer.init(app);
        reactHost = new RnReactHost(this, app);
    }

    private static void warmUp(Context context) {

    }

    @Override
    public Fragment createFragment(String url, Bundle args) {
        return RnFragmentFactory.newInstance(url, args);
    }

    @Override
    public Fragment createFragment(String url, Bundle args, boolean fuckAnim) {
        return RnFragmentFactory.newInstance(url, args, fuckAnim);
    }

    @Override
    public void preload(Context context, String url, Bundle args) {
        if (args == null) {
            args = new Bundle();
        }
        // A null args gets a fresh Bundle, while a caller's Bundle is changed in place to hold the
        // url as "launchOptions". The view is cached under the module name given to init.
        args.putString("launchOptions", url);
        RnPreloader.preload(context, new RnLaunchParams(moduleName, args));
    }

    @Override
    public boolean onBackPressed(Fragment fragment) {
        if (fragment instanceof RnFragment) {
            return ((RnFragment) fragment).getDelegate().onBackPressed();
        }
        // false tells the caller that the back press was not consumed.
        return false ;
    }

    @Override
    public void sendEvent(String event, Object data) {
        // Errors are printed and swallowed, for example the IllegalStateException thrown before
        // the host has created its instance manager.
        try {
            RnUtils.emitEvent(event, data);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void prepare(Context context) {

    }
}
