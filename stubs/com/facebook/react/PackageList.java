// Stand-in for React Native's generated package list; React Native is a host engine not rebuilt here.
package com.facebook.react;

import java.util.ArrayList;
import java.util.List;

/**
 * The autolinked packages. No third-party React Native libraries are linked in this build, so the
 * list starts empty; it is a new mutable list on each call so callers can add their own packages.
 */
public class PackageList {

    public PackageList(ReactNativeHost host) {
    }

    public List<ReactPackage> getPackages() {
        // Always a fresh empty list, whereas React Native's generated list always begins with
        // MainReactPackage.
        return new ArrayList<>();
    }
}
