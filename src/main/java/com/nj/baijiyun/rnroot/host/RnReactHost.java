/*
 * Configures the React Native host the app uses: the JS entry module is "index", developer support
 * is off, and the packages are the autolinked ones plus RnPackage.
 */
package com.nj.baijiyun.rnroot.host;

import android.app.Application;

import com.facebook.react.PackageList;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.nj.baijiyun.rnroot.ReactInstanceHolder;
import com.nj.baijiyun.rnroot.bridge.RnPackage;

import java.util.List;

class RnReactHost extends ReactNativeHost {
    final RnServiceImpl service;
    RnReactHost(RnServiceImpl service, Application application) {
        super(application);
        this.service = service;
    }

    @Override
    protected ReactInstanceManager createReactInstanceManager() {
        ReactInstanceManager instance = super.createReactInstanceManager();
        // Publishing the manager here is what makes ReactInstanceHolder.getInstance, and with it
        // RnUtils.emitEvent, work; before this runs, both throw.
        ReactInstanceHolder.setInstance(instance);
        return instance;
    }


    @Override
    protected List<ReactPackage> getPackages() {
        List<ReactPackage> pkgs = new PackageList(this).getPackages();
        // Appended after the autolinked list, which PackageList builds from the linked libraries.
        pkgs.add(new RnPackage());
        return pkgs;
    }

    @Override
    protected String getJSMainModuleName() {
        return "index";
    }

    @Override
    public boolean getUseDeveloperSupport() {
        return false;
    }



}
