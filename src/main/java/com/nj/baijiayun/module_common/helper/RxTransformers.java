/*
 * Holds reusable Rx transformers, applied with compose().
 */
package com.nj.baijiayun.module_common.helper;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RxTransformers {
    /** Works off the main thread and answers on it. */
    public static <T> ObservableTransformer<T, T> applySchedulers() {
        // subscribeOn(io) runs the upstream work on the I/O pool, and observeOn(mainThread)
        // delivers the results on the main thread.
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
