// Stand-in for React Native; React Native is a host engine not rebuilt here.
package com.facebook.react.uimanager;

import android.view.View;

/**
 * Creates the native views that JS uses under {@link #getName()}.
 */
public abstract class ViewManager<T extends View> {

    public abstract String getName();

    public abstract T createViewInstance(ThemedReactContext context);
}
