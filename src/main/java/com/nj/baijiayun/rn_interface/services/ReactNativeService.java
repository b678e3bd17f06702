/*
 * Static hub that wires the app and React Native together. The two halves are plugged in through
 * setRnService and setMainProvider and kept in volatile fields, so a value set on one thread is
 * seen on others. The app, router and config getters throw until the main provider is set. Two
 * one-way latches enforce the start-up order. InitService turns ready when init succeeds and runs
 * its queued tasks. BundleLoader turns loaded when JS reports through RnConfigService's listener,
 * and then posts its queued callbacks to the main thread.
 */
package com.nj.baijiayun.rn_interface.services;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Static hub through which the app reaches React Native and React Native reaches the app. The
 * React Native layer comes from {@link #setRnService}, the main module's part from
 * {@link #setMainProvider}; the login service is kept here.
 */
public final class ReactNativeService {
    private static final ReactNativeService INSTANCE = new ReactNativeService();
    private static final BundleLoader bundleLoader = new BundleLoader();
    private static final RnFactory rnFactory = new RnFactory();
    private static final InitService initService = new InitService();
    private static final FragmentService fragmentService = new FragmentService();
    private static final RnConfigService rnConfigService = new RnConfigService();
    /**
     * The only service created here rather than plugged in, so it works before either setter has
     * run.
     */
    private static final ILoginService loginService = new DefaultLoginService();
    /**
     * Set at start-up and read from any thread, hence volatile.
     */
    private static volatile IRnService rnService;
    private static volatile IMainProvider mainProvider;

    private ReactNativeService() {
    }

    public static void setRnService(IRnService service) {
        rnService = service;
    }

    /** Null until setRnService has been called. */
    public static IRnService getRnService() {
        return rnService;
    }

    public static void setMainProvider(IMainProvider provider) {
        mainProvider = provider;
    }

    /**
     * Marks React Native as ready and runs what getInitService().runWhenReady queued. Throws
     * IllegalStateException while the React Native layer is not set up yet, so callers can retry.
     */
    public static void init() {
        // Copied into a local so that the null check and the call see the same value even if
        // setRnService runs meanwhile.
        IRnService service = rnService;
        // Also fails when the layer is set but its own init has not run, since getApplication
        // returns null until then.
        if (service == null || service.getApplication() == null) {
            throw new IllegalStateException("React Native is not set up yet");
        }
        // Runs the queued tasks on this thread. A second successful init finds the queue empty, so
        // no task runs twice.
        initService.markReady();
    }

    public static ReactNativeService getInstance() {
        return INSTANCE;
    }

    /** The same object as {@link #getInstance()}. */
    public static ReactNativeService getService() {
        return INSTANCE;
    }

    public static BundleLoader getBundleLoader() {
        return bundleLoader;
    }

    public static RnFactory getRnFactory() {
        return rnFactory;
    }

    public static InitService getInitService() {
        return initService;
    }

    public static FragmentService getFragmentService() {
        return fragmentService;
    }

    public static RnConfigService getRnConfigService() {
        return rnConfigService;
    }

    public static ILoginService getLoginService() {
        return loginService;
    }

    public static IAppService getAppService() {
        // All three getters return the same provider object, seen through different interfaces.
        return requireMainProvider();
    }

    public static IRouterService getRouterService() {
        return requireMainProvider();
    }

    public static IConfigService getConfigService() {
        return requireMainProvider();
    }

    private static IMainProvider requireMainProvider() {
        IMainProvider provider = mainProvider;
        if (provider == null) {
            throw new IllegalStateException("setMainProvider has not been called");
        }
        return provider;
    }

    private static IRnService requireRnService() {
        IRnService service = rnService;
        if (service == null) {
            throw new IllegalStateException("setRnService has not been called");
        }
        return service;
    }

    public Fragment createRnFragment(String url, Bundle args) {
        // Throws IllegalStateException when no layer is set, whereas sendEvent quietly drops the
        // event in that case.
        return requireRnService().createFragment(url, args);
    }

    /**
     * Runs the callback on the main thread once the JS bundle has reported that it loaded, at once
     * if it already has.
     */
    public void load(Runnable callback) {
        // Only the bundle's load report marks loading done; init has no effect here.
        bundleLoader.whenLoaded(callback);
    }

    /** Drops the callbacks still waiting in load. */
    public void destroy() {
        // Callbacks already posted to the main thread still run. The loaded flag is kept, so after
        // the bundle has loaded a later load call still posts straight away.
        bundleLoader.clearPending();
    }

    /** Sends an event to JS; it is dropped while the React Native layer is not set. */
    public void sendEvent(String event, Object data) {
        IRnService service = rnService;
        if (service != null) {
            service.sendEvent(event, data);
        }
    }

    /** Same as {@link #sendEvent}. */
    public void emit(String event, Object data) {
        sendEvent(event, data);
    }

    /**
     * Knows whether the JS bundle has loaded and tells the listener and the load callbacks when it
     * does.
     */
    public static final class BundleLoader {
        private final List<Runnable> pending = new ArrayList<>();
        private RnLoadListener listener;
        /**
         * One-way: once true it never goes back to false.
         */
        private boolean loaded;

        public synchronized void setOnLoadedListener(RnLoadListener listener) {
            this.listener = listener;
        }

        synchronized void whenLoaded(Runnable callback) {
            if (loaded) {
                // Posted even when the caller is on the main thread, so the callback never runs
                // inside the caller's own call.
                postToMain(callback);
            } else {
                pending.add(callback);
            }
        }

        synchronized void clearPending() {
            pending.clear();
        }

        /** Each report of a load tells the listener; queued callbacks run only once. */
        void onLoaded() {
            RnLoadListener current;
            List<Runnable> callbacks;
            synchronized (this) {
                loaded = true;
                current = listener;
                // Copied and cleared under the lock, then handled outside it. A load call made
                // from a callback therefore sees loaded as true and posts directly.
                callbacks = new ArrayList<>(pending);
                pending.clear();
            }
            if (current != null) {
                // Runs on whatever thread reported the load, not on the main thread, and runs
                // before any queued callback is posted.
                current.onSuccess();
            }
            for (Runnable callback : callbacks) {
                postToMain(callback);
            }
        }

        private static void postToMain(Runnable task) {
            // Each post makes a new Handler, but all share the main looper, so callbacks run there
            // in the order posted.
            new Handler(Looper.getMainLooper()).post(task);
        }
    }

    /** Sets up the React Native layer and builds pages ahead of time. */
    public static final class RnFactory {

        /** Sets the layer up; what waits for React Native to be ready runs from then on. */
        public void init(Application app, String moduleName) {
            // Throws before anything is set up if setRnService has not been called.
            requireRnService().init(app, moduleName);
            // By IRnService's contract getApplication now returns the app, so this succeeds and
            // any queued tasks run right here.
            ReactNativeService.init();
        }

        public void loadComponent(Context context, String url, Bundle args) {
            // Throws IllegalStateException while no layer is set.
            requireRnService().preload(context, url, args);
        }
    }

    /** Runs work once {@link ReactNativeService#init()} has succeeded. */
    public static final class InitService {
        private final List<Runnable> pending = new ArrayList<>();
        private boolean ready;

        /** Runs the task on the calling thread if ready, else later on the thread that calls init. */
        public void runWhenReady(Runnable task) {
            synchronized (this) {
                // The check and the add hold the same lock as markReady, so a task can never be
                // queued after the queue has been drained.
                if (!ready) {
                    pending.add(task);
                    return;
                }
            }
            // Runs on the caller's thread with the lock released.
            task.run();
        }

        void markReady() {
            List<Runnable> tasks;
            synchronized (this) {
                ready = true;
                tasks = new ArrayList<>(pending);
                pending.clear();
            }
            for (Runnable task : tasks) {
                // Tasks run in queue order. If one throws, the rest do not run, and they are
                // already gone from the queue.
                task.run();
            }
        }
    }

    /** Creates React Native fragments and hands them back presses. */
    public static final class FragmentService {

        public Fragment createFragment(String url, Bundle args, boolean fuckAnim) {
            return requireRnService().createFragment(url, args, fuckAnim);
        }

        /** False when the React Native layer is not set or the fragment did not take the press. */
        public boolean handleBackPressed(Fragment fragment) {
            IRnService service = rnService;
            // Returns false rather than throwing when no layer is set, so the host can fall back
            // to its own back handling.
            return service != null && service.onBackPressed(fragment);
        }
    }

    /** Settings of the React Native layer itself. */
    public static final class RnConfigService {
        /**
         * A method reference to the one shared BundleLoader, so every report arrives at the same
         * loaded flag and queue.
         */
        private final RnLoadListener loadListener = bundleLoader::onLoaded;

        /** The listener that JS's load report goes to; never null. */
        public RnLoadListener getLoadListener() {
            return loadListener;
        }

        public Map<String, Object> getBaseUrlConfig() {
            // Throws IllegalStateException until setMainProvider has been called.
            return requireMainProvider().getBaseUrlConfig();
        }
    }
}
