// Stand-in for React Native; React Native is a host engine not rebuilt here.
package com.facebook.react;

import android.app.Activity;
import android.app.Application;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds the packages and, once the first root view is started, the React context with the native
 * modules those packages create. No JS engine runs.
 */
public class ReactInstanceManager {
    private final Application application;
    private final List<ReactPackage> packages;
    private final List<NativeModule> nativeModules = new ArrayList<>();
    private volatile ReactApplicationContext currentContext;
    private DefaultHardwareBackBtnHandler backHandler;

    public ReactInstanceManager(Application application, List<ReactPackage> packages) {
        this.application = application;
        this.packages = new ArrayList<>(packages);
    }

    public List<ReactPackage> getPackages() {
        return Collections.unmodifiableList(packages);
    }

    /** Null until a root view has been started. */
    public ReactContext getCurrentReactContext() {
        return currentContext;
    }

    public synchronized List<NativeModule> getNativeModules() {
        return new ArrayList<>(nativeModules);
    }

    synchronized void attachRootView(ReactRootView rootView) {
        // Built on the caller's thread, so the context exists when startReactApplication returns;
        // React Native builds it on a background thread.
        if (currentContext == null) {
            ReactApplicationContext context = new ReactApplicationContext(application);
            for (ReactPackage reactPackage : packages) {
                nativeModules.addAll(reactPackage.createNativeModules(context));
            }
            currentContext = context;
        }
    }

    public synchronized void onHostResume(Activity activity, DefaultHardwareBackBtnHandler handler) {
        backHandler = handler;
    }

    public synchronized void onHostPause(Activity activity) {
        backHandler = null;
    }

    /**
     * The press goes to JS first as a recorded "hardwareBackPress" event; as no JS takes it, it
     * then goes to the default handler of the resumed host, if any.
     */
    public void onBackPressed() {
        DefaultHardwareBackBtnHandler handler;
        synchronized (this) {
            handler = backHandler;
        }
        if (currentContext != null) {
            currentContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit("hardwareBackPress", null);
        }
        // Unlike React Native, the default handler runs even when a context exists; there, only a
        // missing context calls it directly, and otherwise JS decides.
        if (handler != null) {
            handler.invokeDefaultOnBackPressed();
        }
    }
}
