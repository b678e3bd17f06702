/*
 * Gives each screen component a view made on first use, a key set by the subclass, and a link to
 * the container that owns it. The container calls the three event hooks, all empty here, and the
 * component answers back through requestSeek.
 */
package com.baijiayun.videoplayer.ui.component;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.baijiayun.videoplayer.ui.widget.ComponentContainer;

/**
 * A part of the player's screen (controls, outline, ...) with a key, living in a component
 * container: it hears the player's, other components' and custom events, and asks the container
 * for what the player should do (a seek).
 */
public abstract class BaseComponent {
    /** The request of a seek; its bundle's int_data is the target in seconds. */
    public static final int REQUEST_SEEK = -80100;

    protected String key;
    private final Context context;
    private View view;
    private ComponentContainer container;

    public BaseComponent(Context context) {
        this.context = context;
        // setKey runs inside this constructor, before the subclass's own field initializers, so an
        // override must set key without relying on them.
        setKey();
    }

    public Context getContext() {
        return context;
    }

    public String getKey() {
        return key;
    }

    /** The component's view, made and set up on first use. */
    public View getView() {
        // The view is made once, and onInitView runs right after it, so findViewById works from
        // inside onInitView.
        if (view == null) {
            view = onCreateComponentView(context);
            onInitView();
        }
        return view;
    }

    public View findViewById(int id) {
        return getView().findViewById(id);
    }

    public void bindContainer(ComponentContainer container) {
        this.container = container;
    }

    protected void requestSeek(Bundle bundle) {
        // Before bindContainer has been called, a seek request is dropped.
        if (container != null) {
            container.onComponentRequest(REQUEST_SEEK, bundle);
        }
    }

    public void onPlayerEvent(int eventCode, Bundle bundle) {
    }

    public void onComponentEvent(int eventCode, Bundle bundle) {
    }

    public void onCustomEvent(int eventCode, Bundle bundle) {
    }

    protected abstract View onCreateComponentView(Context context);

    protected void onInitView() {
    }

    protected abstract void setKey();
}
