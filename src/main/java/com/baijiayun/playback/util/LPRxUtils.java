/*
 * Small RxJava helpers that end an emitter with an LPError and dispose a subscription at most
 * once.
 */
package com.baijiayun.playback.util;

import com.baijiayun.playback.context.LPError;

import io.reactivex.ObservableEmitter;
import io.reactivex.disposables.Disposable;

public class LPRxUtils {
    public static <T> void onError(ObservableEmitter<T> emitter, LPError error) {
        // tryOnError returns false, instead of reaching RxJava's global error handler, when the
        // downstream is already disposed or terminated.
        emitter.tryOnError(error);
    }

    public static void dispose(Disposable disposable) {
        // Null subscriptions and those already disposed are left alone.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }
}
