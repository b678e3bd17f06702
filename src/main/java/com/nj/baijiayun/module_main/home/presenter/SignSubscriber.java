/*
 * Applies the sign status response to UserCenterView for SignPresenter. A successful response
 * passes its isSign flag to showLoading and its total integral to showCount. Failed responses and
 * errors leave the view unchanged.
 */
package com.nj.baijiayun.module_main.home.presenter;

import com.nj.baijiayun.module_common.base.ResponseObserver;
import com.nj.baijiayun.module_main.bean.res.SignResponse;
import com.nj.baijiayun.module_main.mvp.contract.UserCenterView;

import io.reactivex.disposables.Disposable;

class SignSubscriber extends ResponseObserver<SignResponse> {
    final SignPresenter presenter;

    SignSubscriber(SignPresenter signPresenter) {
        this.presenter = signPresenter;
    }

    @Override
    public void onSubscribe(Disposable disposable) {
        // Registered with the presenter so the sign status request can be cancelled with its other
        // subscriptions.
        this.presenter.addDisposable(disposable);
    }

    @Override
    public void onNext(SignResponse signResponse) {
        // Only success responses are passed on, because onSuccess reads getData without a null
        // check.
        if (signResponse.isSuccess()) {
            onSuccess(signResponse);
        }
    }

    @Override
    public void onSuccess(SignResponse signResponse) {
        ((UserCenterView) this.presenter.view).showLoading(signResponse.getData().isSign());
        ((UserCenterView) this.presenter.view).showCount(signResponse.getData().getTotalIntegral());
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onError(Exception e) {
    }
}
