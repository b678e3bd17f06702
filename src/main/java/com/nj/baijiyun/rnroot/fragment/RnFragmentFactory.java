/*
 * Builds RnFragment instances with their arguments bundle filled in. The short forms pass null
 * arguments and fuckAnim false to the full form.
 */
package com.nj.baijiyun.rnroot.fragment;

import android.os.Bundle;

import com.nj.baijiyun.rnroot.ui.RnFragment;

/**
 * Creates the fragments that show one React Native page each; the page URL goes to JS as
 * "launchOptions", next to the caller's arguments.
 */
public class RnFragmentFactory {

    public static RnFragment newInstance(String url) {
        return newInstance(url, null, false);
    }

    public static RnFragment newInstance(String url, Bundle args) {
        return newInstance(url, args, false);
    }

    /**
     * The caller's bundle is copied, not changed. With fuckAnim set the fragment skips its
     * transition animations.
     */
    public static RnFragment newInstance(String url, Bundle args, boolean fuckAnim) {
        Bundle arguments = args == null ? new Bundle() : new Bundle(args);
        // Written after the copy, so a "launchOptions" or "fuckAnim" key in the caller's bundle is
        // overwritten.
        arguments.putString(RnFragment.ARG_LAUNCH_OPTIONS, url);
        arguments.putBoolean(RnFragment.ARG_NO_ANIM, fuckAnim);
        RnFragment fragment = new RnFragment();
        fragment.setArguments(arguments);
        return fragment;
    }
}
