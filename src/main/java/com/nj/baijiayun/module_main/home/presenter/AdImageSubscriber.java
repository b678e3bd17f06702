/*
 * Receives one decoded ad bitmap for an AdPresenter: the subscription is registered with the
 * presenter, the bitmap goes to the AdView, and any failure makes the view skip the ad.
 */
package com.nj.baijiayun.module_main.home.presenter;

import android.graphics.Bitmap;

import com.nj.baijiayun.module_main.mvp.contract.AdView;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

class AdImageSubscriber implements Observer<Bitmap> {
    final AdPresenter presenter;

    @Override
    public void onComplete() {
    }

    AdImageSubscriber(AdPresenter adPresenter) {
        this.presenter = adPresenter;
    }

    @Override
    public void onSubscribe(Disposable disposable) {
        // Handing the Disposable to the presenter lets it cancel the image download along with its
        // other requests.
        this.presenter.addDisposable(disposable);
    }

    @Override
    public void onNext(Bitmap bitmap) {
        ((AdView) this.presenter.view).setAdImg(bitmap);
    }

    @Override
    public void onError(Throwable th) {
        ((AdView) this.presenter.view).skip();
    }
}
