/*
 * Handles the group-buy answer for CourseDetailPresenter, writing into the presenter's fields and
 * chaining the open-groups request.
 */
package com.nj.baijiayun.module_course.ui.wx.courseDetail;

import com.nj.baijiayun.module_common.base.ResponseObserver;
import com.nj.baijiayun.module_course.bean.response.AssembleCourseInfoResponse;

import io.reactivex.disposables.Disposable;

/**
 * Keeps the course's group buy, when it has one, and then loads the groups open to join.
 */
class AssembleInfoCallback extends ResponseObserver<AssembleCourseInfoResponse> {

    final CourseDetailPresenter presenter;

    AssembleInfoCallback(CourseDetailPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(AssembleCourseInfoResponse response) {
        // No data means no group buy: isAssemble and assembleInfo keep what initDetailViews set,
        // false and null.
        if (response.getData() == null) {
            return;
        }
        // Must be set before requestJoinInfo, which reads its id.
        presenter.assembleInfo = response.getData();
        presenter.isAssemble = true;
        presenter.requestJoinInfo();
    }

    @Override
    public void onSubscribe(Disposable d) {
        // The subscription is handed to the presenter's addDisposable as well.
        super.onSubscribe(d);
        presenter.addDisposable(d);
    }
}
