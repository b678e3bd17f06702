// Stand-in for React Native; React Native is a host engine not rebuilt here.
package com.facebook.react;

import android.app.Application;

import java.util.List;

/**
 * Owns the single {@link ReactInstanceManager} of an application, created on first use from the
 * host's packages.
 */
public abstract class ReactNativeHost {
    private final Application application;
    private ReactInstanceManager instanceManager;

    protected ReactNativeHost(Application application) {
        this.application = application;
    }

    public Application getApplication() {
        return application;
    }

    public synchronized ReactInstanceManager getReactInstanceManager() {
        if (instanceManager == null) {
            instanceManager = createReactInstanceManager();
        }
        return instanceManager;
    }

    protected ReactInstanceManager createReactInstanceManager() {
        // Only the packages are passed on; React Native's builder also sets the JS bundle, module
        // name and developer support here.
        return new ReactInstanceManager(application, getPackages());
    }

    protected abstract List<ReactPackage> getPackages();

    /** Name of the JS entry module; unused here, as no JS bundle is run. */
    protected String getJSMainModuleName() {
        return "index";
    }

    public abstract boolean getUseDeveloperSupport();
}
