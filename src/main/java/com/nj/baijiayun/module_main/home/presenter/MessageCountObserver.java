/*
 * Handles the unread message count response for SignPresenter. The subscription is added to the
 * presenter's disposables. When isSuccess is true, the unread count is saved in ModuleManager and
 * shown on the presenter's view, cast to UserCenterView. Unsuccessful responses and errors are
 * dropped silently.
 */
package com.nj.baijiayun.module_main.home.presenter;

import com.nj.baijiayun.module_common.base.BaseObserver;
import com.nj.baijiayun.module_main.mvp.contract.UserCenterView;
import com.nj.baijiayun.module_public.bean.response.MessageResponse;
import com.nj.baijiayun.module_public.manager.ModuleManager;

import io.reactivex.disposables.Disposable;

class MessageCountObserver extends BaseObserver<MessageResponse> {
    final SignPresenter presenter;

    MessageCountObserver(SignPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onSubscribe(Disposable d) {
        // Handing the Disposable to the presenter ties this request to the presenter's
        // subscription list.
        presenter.addDisposable(d);
    }

    @Override
    public void onSuccess(MessageResponse model) {
        // The count is stored globally before the view shows it, so other modules can read the
        // same value.
        ModuleManager.getInstance().setUnReadCount(model.getUnReadCount());
        ((UserCenterView) presenter.view).showMessageCount(model.getUnReadCount());
    }

    @Override
    public void onError(Exception e) {

    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onNext(MessageResponse baseModel) {
        // onSuccess is reached only through this check.
        if (baseModel.isSuccess())
            onSuccess(baseModel);
    }
}
