/*
 * Keeps its components in the order they were added. Each dispatch method walks that list and
 * calls the matching hook on each component in turn. Component requests go straight to the one
 * listener, if one is set.
 */
package com.baijiayun.videoplayer.ui.widget;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.baijiayun.videoplayer.ui.component.BaseComponent;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds a player's components over its picture, hands them the events, and passes their requests
 * to its listener.
 */
public class ComponentContainer extends FrameLayout {
    /** Told what a component asks of the player. */
    public interface OnComponentRequestListener {
        void onComponentRequest(int requestCode, Bundle bundle);
    }

    private final List<BaseComponent> components = new ArrayList<>();
    private OnComponentRequestListener requestListener;

    public ComponentContainer(Context context) {
        super(context);
    }

    public void addComponent(BaseComponent component) {
        components.add(component);
        // Bound before its view is made on the next line, so a request sent from onInitView
        // already reaches this container.
        component.bindContainer(this);
        addView(component.getView());
    }

    public BaseComponent getComponent(String key) {
        for (BaseComponent component : components) {
            // The first component with this key wins. key must not be null here, while a component
            // whose own key is null never matches.
            if (key.equals(component.getKey())) {
                return component;
            }
        }
        return null;
    }

    public void setOnComponentRequestListener(OnComponentRequestListener listener) {
        requestListener = listener;
    }

    public void onComponentRequest(int requestCode, Bundle bundle) {
        // With no listener set, the request, a seek for example, is dropped.
        if (requestListener != null) {
            requestListener.onComponentRequest(requestCode, bundle);
        }
    }

    public void dispatchPlayEvent(int eventCode, Bundle bundle) {
        for (BaseComponent component : components) {
            component.onPlayerEvent(eventCode, bundle);
        }
    }

    public void dispatchComponentEvent(int eventCode, Bundle bundle) {
        for (BaseComponent component : components) {
            component.onComponentEvent(eventCode, bundle);
        }
    }

    public void dispatchCustomEvent(int eventCode, Bundle bundle) {
        for (BaseComponent component : components) {
            component.onCustomEvent(eventCode, bundle);
        }
    }
}
