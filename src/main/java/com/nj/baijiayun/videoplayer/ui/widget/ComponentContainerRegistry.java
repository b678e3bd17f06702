/*
 * Keeps one process-wide, ordered list of component containers and a saved Bundle. addContainer
 * appends to the list. removeContainer drops a container and also removes any controller mapped to
 * it. getLastContainer returns the most recently added one. The Bundle stays null until
 * resetBundle replaces it with an empty one. restoreBundle replaces it with a clone of an incoming
 * bundle, but only when that bundle's "type" int is 1; any other bundle, or null, leaves it
 * unchanged.
 */
package com.nj.baijiayun.videoplayer.ui.widget;

import android.os.Bundle;

import com.baijiayun.videoplayer.ui.component.ControllerComponent;
import com.baijiayun.videoplayer.ui.widget.ComponentContainer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ComponentContainerRegistry {
    /**
     * Double-checked locking: volatile makes an instance built inside the synchronized block
     * visible to threads that skip the lock.
     */
    private static volatile ComponentContainerRegistry instance;

    private List<ComponentContainer> containers;
    private Map<ComponentContainer, ControllerComponent> controllers;
    private Bundle bundle;

    public static ComponentContainerRegistry getInstance() {
        if (instance == null) {
            synchronized (ComponentContainerRegistry.class) {
                if (instance == null) {
                    instance = new ComponentContainerRegistry();
                }
            }
        }
        return instance;
    }

    public ComponentContainerRegistry() {
        containers = new ArrayList<>();
        controllers = new HashMap<>(2);
    }

    void addContainer(ComponentContainer container) {
        containers.add(container);
    }

    void removeContainer(ComponentContainer container) {
        if (container != null) {
            containers.remove(container);
            controllers.remove(container);
        }
    }

    public ComponentContainer getFirstContainer() {
        if (containers.size() > 1) {
            return containers.get(0);
        }
        return null;
    }
    public Bundle getBundle() {
        return bundle;
    }

    public void resetBundle() {
        bundle = new Bundle();
    }

    public void restoreBundle(Bundle bundle) {
        if(bundle != null) {
            int type = bundle.getInt("type", -1);
            if(type == 1) {
                this.bundle = (Bundle) bundle.clone();
            }
        }
    }

    /**
     * Returns null for an empty list instead of throwing.
     */
    public ComponentContainer getLastContainer() {
        if(containers.size() > 0) {
            return containers.get(containers.size() - 1);
        }
        return null;
    }
}
