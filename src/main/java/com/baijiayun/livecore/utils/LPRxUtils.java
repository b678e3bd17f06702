package com.baijiayun.livecore.utils;

import io.reactivex.disposables.Disposable;

/** RxJava helpers. */
public class LPRxUtils {

    /** Disposes a subscription that may be null or already disposed. */
    public static void dispose(Disposable disposable) {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }
}
