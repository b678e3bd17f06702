/*
 * Wires up app-wide services in one pass: an activity lifecycle manager whose app-state listener
 * refreshes modules on foreground, the floating-window library, module state seeded from the
 * cached user info, two more lifecycle callback sets, Glide as the image loader for the image
 * selector, and the eye-protection mask.
 */
package com.nj.baijiayun.launch;

import android.app.Application;

import androidx.core.content.ContextCompat;

import com.baijiayun.zhongmujiaoyu.R;
import com.bumptech.glide.Glide;
import com.lzf.easyfloat.EasyFloat;
import com.nj.baijiayun.BjyApp;
import com.nj.baijiayun.module_common.helper.EyeProtectManager;
import com.nj.baijiayun.module_public.helper.config.CacheManager;
import com.nj.baijiayun.module_public.helper.config.EyeProtectHelper;
import com.nj.baijiayun.module_public.manager.ActivityLifecycleManager;
import com.nj.baijiayun.module_public.manager.ActivityTrackCallbacks;
import com.nj.baijiayun.module_public.manager.ActivityWatchCallbacks;
import com.nj.baijiayun.module_public.manager.ModuleManager;
import com.yuyh.library.imgsel.ISNav;

import org.jay.launchstarter.c_2;

public class AppServicesTask extends c_2 {


    @Override
    public void run() {
        Application application = b();
        ActivityLifecycleManager mActivityLifecycleManager = ActivityLifecycleManager.getInstance();
        // The app-state listener is attached before the manager is registered, so it is in place
        // before the first lifecycle event reaches it.
        mActivityLifecycleManager.setAppStateListener(new AppStateListener(this));
        application.registerActivityLifecycleCallbacks(mActivityLifecycleManager);
        EasyFloat.init(b(), BjyApp.isDebug());
        ModuleManager.getInstance().init(CacheManager.getInstance().getUserInfo());
        b().registerActivityLifecycleCallbacks(new ActivityTrackCallbacks());
        b().registerActivityLifecycleCallbacks(new ActivityWatchCallbacks());
        // Image-selector loading is delegated to Glide: each request loads the given path into the
        // given ImageView.
        ISNav.getInstance().init((context, path, imageView) -> Glide.with(context).load(path).into(imageView));
        EyeProtectManager mg = EyeProtectManager.getInstance();
        // The enabled flag and mask color are set before init, so init runs with the stored
        // eye-protection preference and mask color.
        mg.setEnabled(EyeProtectHelper.isProtectEyes());
        mg.setMaskColor(ContextCompat.getColor(b(), R.color.mask_protect_eyes));
        mg.init(b());
    }
}
