/*
 * Returns a converter for Observable.as. Each time it is applied it adds a lifecycle observer that
 * completes a fresh subject on ON_DESTROY, and it cuts the stream with takeUntil on that subject.
 */
package com.nj.baijiayun.basic.rxlife;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import io.reactivex.Observable;
import io.reactivex.ObservableConverter;
import io.reactivex.subjects.CompletableSubject;

/**
 * Ends a stream when the screen that started it is destroyed, so that its answer never reaches a
 * screen that is gone. Call it on the main thread.
 */
public class RxLifeHelper {

    public static <T> ObservableConverter<T, Observable<T>> bindLifecycle(LifecycleOwner owner) {
        return upstream -> {
            CompletableSubject destroyed = CompletableSubject.create();
            // addObserver has to run on the main thread, which is the reason for the rule above.
            owner.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    destroyed.onComplete();
                }
            });
            // When the subject completes, takeUntil disposes the upstream and completes
            // downstream.
            return upstream.takeUntil(destroyed.toObservable());
        };
    }
}
