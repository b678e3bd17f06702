/*
 * Boots React Native with NetworkInitTask listed in a(): starts a timer, registers the service and
 * main provider, sets an empty bundle-loaded listener, initializes the factory with
 * "BaijiayunApp", and preloads a "preLoad" component with an empty Bundle.
 */
package com.nj.baijiayun.launch;

import android.os.Bundle;

import com.nj.baijiayun.logger.core.AppLogger;
import com.nj.baijiayun.module_main.rn.MainRnProvider;
import com.nj.baijiayun.module_public.helper.StartTimeHelper;
import com.nj.baijiayun.rn_interface.services.ReactNativeService;
import com.nj.baijiyun.rnroot.host.RnServiceImpl;

import java.util.ArrayList;
import java.util.List;

import org.jay.launchstarter.c_2;
import org.jay.launchstarter.d_2;

public class ReactNativeInitTask extends c_2 {

    @Override
    public boolean f() {
        return true;
    }

    @Override
    public List<Class<? extends d_2>> a() {
        List<Class<? extends d_2>> tasks = new ArrayList<>(1);
        tasks.add(NetworkInitTask.class);
        return tasks;
    }

    @Override
    public void run() {
        // Any exception is logged with its message and swallowed, so every call after the failing
        // one, including the preload, is skipped without stopping run.
        try {
            StartTimeHelper.startTiming("reactNativeKey");
            ReactNativeService.setRnService(new RnServiceImpl());
            ReactNativeService.setMainProvider(new MainRnProvider());
            ReactNativeService.getBundleLoader().setOnLoadedListener(() -> {
            });
            ReactNativeService.getRnFactory().init(b(), "BaijiayunApp");
            AppLogger.log("TaskDispatcher init start");
            ReactNativeService.getRnFactory().loadComponent(b(), "preLoad", new Bundle());
        } catch (Exception e) {
            AppLogger.log("TaskDispatcher rnload Fail" + e.getMessage());
        }

    }
}
