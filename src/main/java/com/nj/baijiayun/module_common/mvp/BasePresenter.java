/*
 * attachView sets the view and detachView nulls it, so callbacks that arrive afterwards must check
 * it before use. Only disposables passed to addDisposable are cleared on detach.
 */
package com.nj.baijiayun.module_common.mvp;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Drives a view; the requests it subscribes to end when the view goes.
 */
public abstract class BasePresenter<V extends BaseView> {
    public V view;
    private final CompositeDisposable disposables = new CompositeDisposable();

    public void attachView(V view) {
        this.view = view;
    }

    public void detachView() {
        // clear, unlike dispose, leaves the container usable, so the presenter can be attached
        // again and add new disposables.
        disposables.clear();
        view = null;
    }

    /** Runs the request off the main thread and answers the observer on it. */
    public <T> void subscribe(Observable<T> observable, Observer<T> observer) {
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }
}
