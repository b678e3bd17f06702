/*
 * Pairs a stored value with a publish stream. setParameter stores the value and emits it, while
 * setParameterWithoutNotify only stores it. Subscribers receive only values set after they
 * subscribe, never the current value.
 */
package com.baijiayun.livecore.utils;

import io.reactivex.Flowable;
import io.reactivex.processors.FlowableProcessor;
import io.reactivex.processors.PublishProcessor;

/**
 * A value that can be watched: each set value is told to those watching, unless it is set
 * without notice.
 */
public class LPKVOSubject<T> {
    /**
     * toSerialized makes onNext calls from several threads deliver one at a time, so emissions
     * never overlap.
     */
    private final FlowableProcessor<T> changes = PublishProcessor.<T>create().toSerialized();
    /**
     * Volatile, so a read on any thread sees the latest value set.
     */
    private volatile T parameter;

    public LPKVOSubject() {
    }

    public LPKVOSubject(T parameter) {
        this.parameter = parameter;
    }

    public T getParameter() {
        return parameter;
    }

    /** Sets the value and tells it to those watching; a null value is kept but not told. */
    public void setParameter(T parameter) {
        this.parameter = parameter;
        if (parameter != null) {
            changes.onNext(parameter);
        }
    }

    public void setParameterWithoutNotify(T parameter) {
        this.parameter = parameter;
    }

    /** The values set from now on. */
    public Flowable<T> newObservableOfParameterChanged() {
        // onBackpressureLatest lets a slow subscriber skip to the newest value instead of failing.
        return changes.onBackpressureLatest();
    }
}
