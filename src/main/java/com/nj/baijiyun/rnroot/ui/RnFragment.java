/*
 * Hosts one React Native page inside a fragment. onCreateView starts the app's JS application in a
 * new root view, using the fragment arguments as its properties. onResume and onPause pass the
 * host's lifecycle on to the shared React instance manager, and onDestroyView unmounts the page.
 * The instance manager comes from the host exposed by the installed layer, so setRnService must
 * have run before the fragment is shown. Back presses reach React Native only through Delegate.
 */
package com.nj.baijiyun.rnroot.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactRootView;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.nj.baijiyun.rnroot.fragment.RnLaunchParams;
import com.nj.baijiyun.rnroot.host.RnServiceImpl;
import com.nj.baijiayun.rn_interface.services.ReactNativeService;

/**
 * Shows one React Native page: the app's JS application started with this fragment's arguments as
 * its properties. Create it with RnFragmentFactory.
 */
public class RnFragment extends Fragment {
    public static final String ARG_LAUNCH_OPTIONS = "launchOptions";
    public static final String ARG_NO_ANIM = "fuckAnim";

    private final Delegate delegate = new Delegate();
    private ReactRootView rootView;

    public Delegate getDelegate() {
        return delegate;
    }

    private static ReactInstanceManager instanceManager() {
        // The host arrives as Object and is cast here; anything other than a ReactNativeHost fails
        // with ClassCastException.
        return ((ReactNativeHost) ReactNativeService.getRnService().getReactNativeHost()).getReactInstanceManager();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // The arguments, including "launchOptions" with the page URL, become the initial
        // properties; null arguments stay null.
        RnLaunchParams params = new RnLaunchParams(RnServiceImpl.getModuleName(), getArguments());
        // A fresh root view on each onCreateView, so a fragment whose view is rebuilt starts the
        // JS application again.
        rootView = new ReactRootView(requireContext());
        rootView.startReactApplication(instanceManager(), params.getModuleName(), params.getInitialProperties());
        return rootView;
    }

    /** A host activity that implements DefaultHardwareBackBtnHandler gets the back presses JS leaves. */
    @Override
    public void onResume() {
        super.onResume();
        Activity activity = getActivity();
        // The activity is passed even when it is not a back handler, with a null handler in that
        // case.
        instanceManager().onHostResume(activity, activity instanceof DefaultHardwareBackBtnHandler
                ? (DefaultHardwareBackBtnHandler) activity : null);
    }

    @Override
    public void onPause() {
        super.onPause();
        instanceManager().onHostPause(getActivity());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (rootView != null) {
            // Unmounting detaches this page from the instance manager. Nulling the field makes
            // Delegate.onBackPressed return false until a new view exists.
            rootView.unmountReactApplication();
            rootView = null;
        }
    }

    /** With ARG_NO_ANIM set, every transition animation is replaced by one that does nothing. */
    @Nullable
    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        Bundle args = getArguments();
        if (args != null && args.getBoolean(ARG_NO_ANIM)) {
            // Alpha stays at 1 from start to end over 0 ms, so the fragment appears or disappears
            // at once.
            Animation none = new AlphaAnimation(1f, 1f);
            none.setDuration(0);
            return none;
        }
        // Without the flag the default transition is kept.
        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    /**
     * Hands the fragment's back presses to React Native.
     */
    public class Delegate {

        /**
         * True when the page is showing in a DefaultHardwareBackBtnHandler activity: React Native
         * then takes the press and gives back to that activity what JS leaves.
         */
        public boolean onBackPressed() {
            if (rootView == null || !(getActivity() instanceof DefaultHardwareBackBtnHandler)) {
                return false;
            }
            // The press goes to JS first. A press that JS leaves goes back to the handler given in
            // onResume, which is the host activity.
            instanceManager().onBackPressed();
            return true;
        }
    }
}
