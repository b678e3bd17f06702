/*
 * One shared registry of owners. register adds an owner to a set backed by a WeakHashMap, so an
 * owner drops out once it is garbage collected.
 */
package com.nj.baijiayun.basic.network;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * The owners of the app's running API work (screens, tasks), held weakly so that registering
 * keeps none of them alive.
 */
public class ApiManager {
    private static final ApiManager INSTANCE = new ApiManager();
    private final Set<Object> owners = Collections.newSetFromMap(new WeakHashMap<>());

    public static ApiManager getInstance() {
        return INSTANCE;
    }

    /**
     * Registering the same owner again changes nothing.
     */
    public synchronized void register(Object owner) {
        owners.add(owner);
    }
}
