/*
 * Picks a splash ad from the ad list response for AdPresenter. A successful response, or one
 * flagged as needing a school switch, is filtered to ads marked open. One of those is chosen at
 * random, given to the AdView, and its cover image is downloaded through the presenter; any empty
 * result makes the view skip the ad. On a request error it falls back to an ad image URL kept in
 * preferences, and skips if none is stored or the download call throws.
 */
package com.nj.baijiayun.module_main.home.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.nj.baijiayun.basic.utils.PreferencesUtils;
import com.nj.baijiayun.module_common.base.DataResponse;
import com.nj.baijiayun.module_common.base.ResponseObserver;
import com.nj.baijiayun.module_main.bean.AdBean;
import com.nj.baijiayun.module_main.mvp.contract.AdView;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;

class HomeAdSubscriber extends ResponseObserver<DataResponse<List<AdBean>>> {
    final AdPresenter presenter;

    HomeAdSubscriber(AdPresenter adPresenter) {
        this.presenter = adPresenter;
    }

    @Override
    public void onSubscribe(Disposable disposable) {
        this.presenter.addDisposable(disposable);
    }

    @Override
    public void onSuccess(DataResponse<List<AdBean>> dataResponse) {
        // A need-switch-school response is handled the same as a success; any other status skips
        // the ad.
        if (dataResponse.isSuccess() || dataResponse.isNeedSwitchSchool()) {
            if (dataResponse.getData() != null) {
                // An empty or null list has no ad to show, so the ad is skipped.
                if (dataResponse.getData().size() > 0) {
                    // Collects only the ads whose isOpen is true, in the order the response gave
                    // them.
                    List arrayList = new ArrayList();
                    for (int i = 0; i < ((List) dataResponse.getData()).size(); i++) {
                        if (((AdBean) ((List) dataResponse.getData()).get(i)).isOpen()) {
                            arrayList.add(((List) dataResponse.getData()).get(i));
                        }
                    }
                    // With no open ad there is nothing to show, so the ad is skipped.
                    if (arrayList.isEmpty()) {
                        ((AdView) this.presenter.view).skip();
                        return;
                    }
                    // Math.random() gives a value in [0,1), so with 3 open ads the index is 0, 1
                    // or 2.
                    int random = (int) (Math.random() * ((double) arrayList.size()));
                    ((AdView) this.presenter.view).setAdCheckBean((AdBean) arrayList.get(random));
                    // The same random index is used for setAdCheckBean and for the download, so
                    // the checked ad and the shown image match.
                    this.presenter.downloadImage(((AdBean) arrayList.get(random)).coverImg, "tmp.jpg");
                    return;
                }
            }
            ((AdView) this.presenter.view).skip();
            return;
        }
        ((AdView) this.presenter.view).skip();
    }

    @Override
    public void onError(Exception exception) {
        // Fall back to the cached ad image URL, if any.
        String str = "adPictureUrl";
        // The view is cast to Context for the preferences lookup, so it must be a Context. The
        // empty default means "nothing stored".
        String string = PreferencesUtils.getString((Context) this.presenter.view, "tmp_image_ad", str, "");
        if (TextUtils.isEmpty(string)) {
            ((AdView) this.presenter.view).skip();
            return;
        }
        try {
            // Only exceptions thrown directly by the downloadImage call reach this catch, and they
            // skip the ad.
            this.presenter.downloadImage(string, "tmp.jpg");
        } catch (Exception unused) {
            ((AdView) this.presenter.view).skip();
        }
    }
}
