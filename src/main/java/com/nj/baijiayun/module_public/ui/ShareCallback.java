/*
 * RxJava observer at the end of a poster render. Each emitted value is treated as PNG bytes and
 * handed to ShareLoginHelper with the share type chosen in the dialog. The activity's loading view
 * is then closed on the main thread, on both success and error.
 */
package com.nj.baijiayun.module_public.ui;

import com.nj.baijiayun.module_common.widget.dialog.CommonShareDialog;
import com.nj.baijiayun.module_public.helper.share_login.ShareLoginHelper;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * Hands the rendered poster (PNG bytes) to the chosen target.
 */
class ShareCallback implements Observer<Object> {
    final BaseSharePosterActivity activity;
    final CommonShareDialog.ShareBean bean;

    ShareCallback(BaseSharePosterActivity activity, CommonShareDialog.ShareBean bean) {
        this.activity = activity;
        this.bean = bean;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(Object png) {
        // The stream must emit byte arrays; the cast assumes this.
        ShareLoginHelper.shareImage(bean.getType(), (byte[]) png);
        // onNext may run off the main thread, so closeLoadV, which touches views, is posted to the
        // main thread.
        AndroidSchedulers.mainThread().scheduleDirect(activity::closeLoadV);
    }

    @Override
    public void onError(Throwable e) {
        // On failure nothing is shared, but the loading view is still closed so the screen is not
        // left blocked.
        AndroidSchedulers.mainThread().scheduleDirect(activity::closeLoadV);
    }

    @Override
    public void onComplete() {
    }
}
