/*
 * Sets up HTTP: a default config and an "upload" config, both in debug mode when the app is, then
 * the mobile and web hosts, and finally the network-state manager.
 */
package com.nj.baijiayun.launch;

import android.util.Log;

import com.nj.baijiayun.BjyApp;
import com.nj.baijiayun.basic.network.NetworkStateManager;
import com.nj.baijiayun.lib_http.core.HttpManager;
import com.nj.baijiayun.module_public.config.AppConfig;
import com.nj.baijiayun.module_public.provider.HttpConfig;
import com.nj.baijiayun.module_public.provider.UploadProvider;

import org.jay.launchstarter.c_2;

public class NetworkInitTask extends c_2 {


    @Override
    public void run() {
        // Any exception is logged and swallowed, so run returns normally but every step after the
        // failing call, such as the network-state manager, is left undone.
        try {

            HttpManager.getInstance().setDefaultConfig(new HttpConfig(BjyApp.isDebug()));
            HttpManager.getInstance().addConfig("upload", new UploadProvider(BjyApp.isDebug()));
            AppConfig.setMobileHost("https://mobile.training-portal.example");
            AppConfig.setWebHost("https://web.training-portal.example/");

            NetworkStateManager.getInstance().init(b());
        } catch (Exception e) {
            Log.d("TaskDispatcher", "NetMgrERROR" + e.getMessage());
        }
    }
}
