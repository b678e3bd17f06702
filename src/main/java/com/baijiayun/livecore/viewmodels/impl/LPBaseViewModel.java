/*
 * Base for the room's view models. It holds the SDK context given at construction and one
 * CompositeDisposable for the subclasses' subscriptions.
 */
package com.baijiayun.livecore.viewmodels.impl;

import com.baijiayun.livecore.context.LPSDKContext;

import io.reactivex.disposables.CompositeDisposable;

/**
 * A view model of the room: it reads the room through the SDK context and keeps its subscriptions
 * in compositeDisposable, which destroy drops.
 */
public class LPBaseViewModel {
    protected final CompositeDisposable compositeDisposable = new CompositeDisposable();
    private final LPSDKContext sdkContext;

    public LPBaseViewModel(LPSDKContext sdkContext) {
        this.sdkContext = sdkContext;
    }

    public LPSDKContext getLPSDKContext() {
        return sdkContext;
    }

    public void destroy() {
        // clear disposes every subscription added so far but leaves the container usable, so later
        // adds still work and a later destroy disposes them.
        compositeDisposable.clear();
    }
}
