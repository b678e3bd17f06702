/*
 * A stream ends in either onComplete or onError(Throwable), and both call onFinish, so onFinish
 * runs once per request. A non-success answer from onNext goes to onError(Exception) with the
 * server's message, and onFinish then runs when the stream completes.
 */
package com.nj.baijiayun.module_common.base;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Receives one API answer: a successful one goes to {@link #onSuccess}, a failed one or an error
 * to {@link #onError(Exception)}, which hands it on to {@link #onFail} unless overridden. The
 * hooks before the request and after the answer are there to be overridden.
 */
public abstract class BaseObserver<T extends BaseResponse> implements Observer<T> {

    @Override
    public void onSubscribe(Disposable d) {
        onPreRequest();
        onStart();
        onPrepare();
    }

    @Override
    public void onNext(T response) {
        if (response.isSuccess()) {
            onSuccess(response);
        } else {
            onError(new Exception(response.getMsg()));
        }
    }

    @Override
    public final void onError(Throwable e) {
        // The argument's static type is Exception, so this calls the Exception overload rather
        // than itself. Errors and other Throwables are wrapped first.
        onError(e instanceof Exception ? (Exception) e : new Exception(e));
        onFinish();
    }

    public void onError(Exception e) {
        onFail(e);
    }

    @Override
    public void onComplete() {
        onFinish();
    }

    public void onPreRequest() {
    }

    public void onStart() {
    }

    public void onPrepare() {
    }

    public void onFinish() {
    }

    public abstract void onSuccess(T response);

    public void onFail(Exception e) {
    }
}
