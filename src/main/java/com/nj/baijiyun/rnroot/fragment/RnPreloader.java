/*
 * Keeps React root views started ahead of time, one per module name, in a static map shared across
 * the process. preload creates and starts a view for a module that is not cached yet. attach finds
 * a cached view and restarts its React application only if a destroy has happened since the last
 * start. destroyView detaches the view, unmounts it and evicts it from the map. attachPending is
 * one flag for all modules, not one per module.
 */
package com.nj.baijiyun.rnroot.fragment;

import android.app.Activity;
import android.content.Context;
import android.util.ArrayMap;
import android.util.Log;
import android.view.ViewGroup;

import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactRootView;
import com.nj.baijiayun.rn_interface.services.ReactNativeService;

import java.util.Map;

public class RnPreloader {
    private static final Map<String, ReactRootView> cache = new ArrayMap<>();
    private static boolean attachPending = true;

    public static ReactRootView getView(RnLaunchParams params) {
        return cache.get(params.getModuleName());
    }

    public static void destroyView(RnLaunchParams params) {
        // Any Throwable is logged and swallowed; a failure before the last step leaves the view in
        // the cache.
        try{
            Log.d("ReactPreLoader","ReactPre onDestroy"+params.getModuleName());
            // Set first so that a later attach knows the application must be started again.
            attachPending = true;
            ReactRootView view = getView(params);
            if (view != null) {
                ViewGroup parent = (ViewGroup) view.getParent();
                if (parent != null) {
                    parent.removeView(view);
                }
                view.unmountReactApplication();
            }
            cache.remove(params.getModuleName());
        }catch (Throwable e){
            Log.d("ReactPreLoader","ReactPre onDestroy error"+e.getMessage());
        }
    }

    public static void preload(Context context, RnLaunchParams params) {
        ReactRootView view = cache.get(params.getModuleName());

        // A cached view is already started, so a second call does not restart the module.
        if (view != null) {
            return;
        }

        view = new ReactRootView(context);
        view.startReactApplication(
                ((ReactNativeHost) ReactNativeService.getRnService().getReactNativeHost()).getReactInstanceManager(),
                params.getModuleName(),
                params.getInitialProperties()
        );
        attachPending = false;
        cache.put(params.getModuleName(), view);
    }

    public static void attach(Activity activity, RnLaunchParams params) {
        ReactRootView view = getView(params);
        // Without an earlier preload, there is nothing to attach.
        if (view == null) {
            return;
        }

        if (attachPending) {
            view.startReactApplication(
                    ((ReactNativeHost) ReactNativeService.getRnService().getReactNativeHost()).getReactInstanceManager(),
                    params.getModuleName(),
                    params.getInitialProperties()
            );
            attachPending = false;
        }

        cache.put(params.getModuleName(), view);
    }
}
