/*
 * Handles the unread message count response for HomePresenter. Only responses reporting success
 * reach onSuccess, which passes the count to HomeView and records it in the ModuleManager
 * singleton. Errors and completion are ignored.
 */
package com.nj.baijiayun.module_main.home.presenter;

import com.nj.baijiayun.module_common.base.BaseObserver;
import com.nj.baijiayun.module_main.mvp.contract.HomeView;
import com.nj.baijiayun.module_public.bean.response.MessageResponse;
import com.nj.baijiayun.module_public.manager.ModuleManager;

import io.reactivex.disposables.Disposable;

class MessageSubscriber extends BaseObserver<MessageResponse> {
    final HomePresenter presenter;

    @Override
    public void onStart() {
    }

    MessageSubscriber(HomePresenter homePresenter) {
        this.presenter = homePresenter;
    }

    @Override
    public void onSubscribe(Disposable disposable) {
        // Registered with the presenter so the count request can be cancelled with its other
        // subscriptions.
        this.presenter.addDisposable(disposable);
    }

    @Override
    public void onNext(MessageResponse messageResponse) {
        // A response whose isSuccess is false is dropped here without calling onSuccess or
        // onError, so the view keeps its old count.
        if (messageResponse.isSuccess()) {
            onSuccess(messageResponse);
        }
    }

    @Override
    public void onSuccess(MessageResponse messageResponse) {
        ((HomeView) this.presenter.view).setSelectedTab(messageResponse.getUnReadCount());
        ModuleManager.getInstance().setUnreadCount(messageResponse.getUnReadCount());
    }

    @Override
    public void onError(Exception exception) {
    }

    @Override
    public void onComplete() {
    }
}
