/*
 * Holds the single ReactInstanceManager in a static volatile field. RnReactHost stores it when it
 * creates the manager, and getInstance throws IllegalStateException if called before that.
 */
package com.nj.baijiyun.rnroot;

import com.facebook.react.ReactInstanceManager;

public class ReactInstanceHolder {

    private static volatile ReactInstanceManager instance;

    public static void setInstance(ReactInstanceManager instance) {
        ReactInstanceHolder.instance = instance;
    }

    public static ReactInstanceManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException("use with init invoked");
        }
        return instance;
    }
}
