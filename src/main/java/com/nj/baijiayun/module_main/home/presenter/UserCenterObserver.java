/*
 * Handles the user center response for SignPresenter. The subscription is added to the presenter's
 * disposables. A successful response passes its data to the view's showUserCenter, and errors are
 * only logged through AppLogger. Responses whose isSuccess is false are ignored without any log.
 */
package com.nj.baijiayun.module_main.home.presenter;

import com.nj.baijiayun.logger.core.AppLogger;
import com.nj.baijiayun.module_common.base.BaseObserver;
import com.nj.baijiayun.module_main.bean.res.UserCenterResponse;
import com.nj.baijiayun.module_main.mvp.contract.UserCenterView;

import io.reactivex.disposables.Disposable;

class UserCenterObserver extends BaseObserver<UserCenterResponse> {
    final SignPresenter presenter;

    UserCenterObserver(SignPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onError(Exception e) {
        AppLogger.error("onFail--->" + e.getMessage());
    }

    @Override
    public void onSuccess(UserCenterResponse model) {
        ((UserCenterView) presenter.view).showUserCenter(model.getData());
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onSubscribe(Disposable d) {
        presenter.addDisposable(d);
    }

    @Override
    public void onNext(UserCenterResponse baseModel) {
        // onSuccess is reached only through this check.
        if (baseModel.isSuccess())
            onSuccess(baseModel);
    }
}
