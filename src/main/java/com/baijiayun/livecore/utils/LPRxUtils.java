/*
 * Two RxJava helpers: a dispose that tolerates null or repeated calls, and an Observable that
 * turns a view's clicks into items.
 */
package com.baijiayun.livecore.utils;

import android.view.View;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

/** RxJava helpers. */
public class LPRxUtils {

    /** Disposes a subscription that may be null or already disposed. */
    public static void dispose(Disposable disposable) {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    /** A view's clicks, as 0s, until the subscription ends. */
    public static Observable<Integer> clicks(View view) {
        // Each subscription installs its own click listener, replacing whatever listener the view
        // had, and cancelling sets the listener to null. So only the latest subscriber receives
        // clicks, and any cancel silences the view.
        return Observable.create(emitter -> {
            view.setOnClickListener(v -> emitter.onNext(0));
            emitter.setCancellable(() -> view.setOnClickListener(null));
        });
    }
}
