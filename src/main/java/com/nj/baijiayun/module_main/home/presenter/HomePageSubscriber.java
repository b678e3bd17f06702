/*
 * Passes the home page channel data through HomePresenter.buildHomeItems and shows the flat result
 * on HomeView, revealing the content view first. On failure it ends the load with
 * loadFinish(false) and shows the error message as a toast.
 */
package com.nj.baijiayun.module_main.home.presenter;

import com.nj.baijiayun.module_common.base.BaseObserver;
import com.nj.baijiayun.module_main.bean.res.HomePageResponse;
import com.nj.baijiayun.module_main.mvp.contract.HomeView;

import java.util.List;

import io.reactivex.disposables.Disposable;

class HomePageSubscriber extends BaseObserver<HomePageResponse> {
    final HomePresenter presenter;

    HomePageSubscriber(HomePresenter homePresenter) {
        this.presenter = homePresenter;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onSubscribe(Disposable disposable) {
        // Registered with the presenter so the page request can be cancelled together with the
        // banner and navigation requests.
        this.presenter.addDisposable(disposable);
    }

    @Override
    public void onSuccess(HomePageResponse homePageResponse) {
        ((HomeView) this.presenter.view).showContentView();
        ((HomeView) this.presenter.view).showList(this.presenter.buildHomeItems((List) homePageResponse.getData()));
    }

    @Override
    public void onError(Exception exception) {
        ((HomeView) this.presenter.view).loadFinish(false);
        ((HomeView) this.presenter.view).showToastMsg(exception.getMessage());
    }
}
