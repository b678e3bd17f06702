/*
 * Wraps listener-style view events as Observables.
 */
package com.baijiayun.liveuibase.utils;

import android.view.View;

import io.reactivex.Observable;

/**
 * Rx views of UI events.
 */
public class RxUtils {

    /** Each click of the view, as the view's id, while subscribed. */
    public static Observable<Integer> clicks(View view) {
        // Each subscription installs its own click listener, replacing any earlier one, and
        // disposing the subscription clears it.
        return Observable.create(emitter -> {
            view.setOnClickListener(v -> emitter.onNext(v.getId()));
            emitter.setCancellable(() -> view.setOnClickListener(null));
        });
    }
}
