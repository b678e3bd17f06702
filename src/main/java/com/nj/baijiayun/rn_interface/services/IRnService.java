/*
 * Abstraction of the React Native layer. init must come first, because getApplication returns null
 * before it. After init the layer builds page fragments from URLs, preloads pages, takes back
 * presses and sends events to JS.
 */
package com.nj.baijiayun.rn_interface.services;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * The React Native layer as the rest of the app sees it; installed with
 * {@link ReactNativeService#setRnService}.
 */
public interface IRnService {

    /** Sets up React Native for the app; the module name is the registered JS application. */
    void init(Application app, String moduleName);

    /** The application given to init, or null before it. */
    Application getApplication();

    /** The React Native host, typed as Object so that callers need not see React Native. */
    Object getReactNativeHost();

    Fragment create(String url);

    /**
     * This is the form that ReactNativeService.createRnFragment calls.
     */
    Fragment createFragment(String url, Bundle args);

    /**
     * This is the form that ReactNativeService.FragmentService calls, passing fuckAnim through
     * unchanged.
     */
    Fragment createFragment(String url, Bundle args, boolean fuckAnim);

    /** Builds the page for the URL ahead of time so it opens faster. */
    void preload(Context context, String url, Bundle args);

    void prepare(Context context);

    /** Whether the fragment took the back press. */
    boolean onBackPressed(Fragment fragment);

    /** Sends an event to JS. */
    void sendEvent(String event, Object data);
}
