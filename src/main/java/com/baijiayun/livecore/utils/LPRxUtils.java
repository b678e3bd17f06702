package com.baijiayun.livecore.utils;

import io.reactivex.disposables.Disposable;

/**
 * RxJava helpers of the live SDK.
 */
public class LPRxUtils {

    /** Disposes the subscription unless it is null or disposed already. */
    public static void dispose(Disposable disposable) {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }
}
