// Stand-in for React Native; React Native is a host engine not rebuilt here.
package com.facebook.react.uimanager;

import android.view.ViewGroup;

/** A view manager whose native view holds the views of the component's JS children. */
public abstract class ViewGroupManager<T extends ViewGroup> extends ViewManager<T> {
}
