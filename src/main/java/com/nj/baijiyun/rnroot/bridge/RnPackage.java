/*
 * Lists the app's own bridge pieces: four native modules and two view managers, each created anew
 * for the given context whenever React Native asks for them. RnReactHost appends this package to
 * the autolinked ones, and that host is what makes these modules reachable from JS.
 */
package com.nj.baijiyun.rnroot.bridge;

import androidx.annotation.NonNull;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.nj.baijiyun.rnroot.widget.BannerManager;
import com.nj.baijiyun.rnroot.widget.RefreshManager;

import java.util.ArrayList;
import java.util.List;

/**
 * RN模块化的管理器
 * JS动态接口的初始化
 */
public class RnPackage implements ReactPackage {

    @NonNull
    @Override
    public List<NativeModule> createNativeModules(@NonNull ReactApplicationContext reactContext) {
        List<NativeModule> list = new ArrayList<>();
        // Each module's getName sets its JS name, such as WLBaseActionModule.
        list.add(new BaseActionModule(reactContext));
        list.add(new BaseInfoModule(reactContext));
        list.add(new AppSettingModule(reactContext));
        list.add(new RNImageSizeModule(reactContext));
        return list;
    }

    @NonNull
    @Override
    public List<ViewManager> createViewManagers(@NonNull ReactApplicationContext reactContext) {
        List<ViewManager> list = new ArrayList<>();
        list.add(new RefreshManager());
        list.add(new BannerManager());
        return list;
    }
}
