/*
 * Fills the outline view from a successful outline reply and drops replies that arrive after the
 * presenter has lost its view. Failures and the pre-request step do nothing.
 */
package com.nj.baijiayun.module_course.ui.wx.courseDetail;

import com.nj.baijiayun.module_common.base.BaseObserver;
import com.nj.baijiayun.module_course.bean.response.OutLineResponse;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

class OutlineCallback extends BaseObserver<OutLineResponse> {

    final OutlinePresenter presenter;

    OutlineCallback(OutlinePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onPreRequest() {

    }

    @Override
    public void onFail(Exception e) {

    }

    @Override
    public void onSuccess(OutLineResponse outerLineBean) {
        // A null view leaves nothing to update, so the reply is dropped before any cast.
        if (presenter.view == null) {
            return;
        }
        if (outerLineBean.getData() != null) {
            ((CourseOutlineView) presenter.view).setOutLineData(outerLineBean.getData().getResult());
            ((CourseOutlineView) presenter.view).showTrySee(outerLineBean.getData().isHasTrySee());
        } else {
            ((CourseOutlineView) presenter.view).setOutLineData(new ArrayList<>());
        }
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onSubscribe(Disposable d) {

        presenter.addDisposable(d);
    }
}
