/*
 * Delivers the home banner response to HomeView for HomePresenter. On success it reveals the
 * content view and shows the banners; on failure it shows a toast with the error message.
 */
package com.nj.baijiayun.module_main.home.presenter;

import com.nj.baijiayun.module_common.base.BaseObserver;
import com.nj.baijiayun.module_main.bean.res.HomeBannerResponse;
import com.nj.baijiayun.module_main.mvp.contract.HomeView;

import java.util.List;

import io.reactivex.disposables.Disposable;

class HomeBannerSubscriber extends BaseObserver<HomeBannerResponse> {
    final HomePresenter presenter;

    HomeBannerSubscriber(HomePresenter homePresenter) {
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
        // Registered with the presenter so this request can be cancelled with the presenter's
        // other subscriptions.
        this.presenter.addDisposable(disposable);
    }

    @Override
    public void onSuccess(HomeBannerResponse homeBannerResponse) {
        ((HomeView) this.presenter.view).showContentView();
        ((HomeView) this.presenter.view).showBanners((List) homeBannerResponse.getData());
    }

    @Override
    public void onError(Exception exception) {
        // The error view replaces the page only when setLoading(true) put up the loading view. A
        // refresh without it only shows the toast.
        if (this.presenter.loadingShown) {
            ((HomeView) this.presenter.view).showErrorDataView();
        }
        ((HomeView) this.presenter.view).showToastMsg(exception.getMessage());
    }
}
