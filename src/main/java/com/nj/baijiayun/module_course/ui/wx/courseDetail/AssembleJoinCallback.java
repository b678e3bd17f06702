/*
 * Handles the reply to a group-buy join-info request. Every outcome first restores the content
 * view and then refreshes the presenter's group-buy info. A successful reply also passes the list
 * of joined members to the view.
 */
package com.nj.baijiayun.module_course.ui.wx.courseDetail;

import com.nj.baijiayun.module_common.base.ResponseObserver;
import com.nj.baijiayun.module_course.bean.response.AssembleJoinInfoResponse;

import io.reactivex.disposables.Disposable;

class AssembleJoinCallback extends ResponseObserver<AssembleJoinInfoResponse> {

    final CourseDetailPresenter presenter;

    AssembleJoinCallback(CourseDetailPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(AssembleJoinInfoResponse assembleJoinInfoResponse) {
        ((CourseDetailView) presenter.view).showContentView();
        presenter.refreshAssembleInfo();

        if (assembleJoinInfoResponse.getData() != null) {
            ((CourseDetailView) presenter.view).setJoinInfo(assembleJoinInfoResponse.getData().getList(), presenter.assembleInfo.getJoinNum(), (presenter.isAssemble && presenter.assembleInfo.needShowAssembleGroup()));
        }
    }

    @Override
    public void onSubscribe(Disposable d) {
        super.onSubscribe(d);
        presenter.addDisposable(d);
    }

    @Override
    public void onFail(Exception e) {
        ((CourseDetailView) presenter.view).showContentView();
        // On failure, refreshAssembleInfo runs only when group-buy info has already been loaded.
        if (presenter.assembleInfo != null) {
            presenter.refreshAssembleInfo();
        }
    }

    @Override
    public void onPreRequest() {
    }
}
