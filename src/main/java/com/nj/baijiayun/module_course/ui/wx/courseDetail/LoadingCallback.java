/*
 * Closes the loading view when a course detail action finishes. On success it reloads the course
 * detail through the presenter; on failure it toasts the error message. It only closes the loading
 * view and never opens it.
 */
package com.nj.baijiayun.module_course.ui.wx.courseDetail;

import com.nj.baijiayun.module_common.base.BaseObserver;
import com.nj.baijiayun.module_common.base.DataResponse;

import io.reactivex.disposables.Disposable;

class LoadingCallback extends BaseObserver<DataResponse> {

    final CourseDetailPresenter presenter;

    LoadingCallback(CourseDetailPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFail(Exception e) {
        ((CourseDetailView) presenter.view).closeLoadV();
        ((CourseDetailView) presenter.view).showToastMsg(e.getMessage());
    }

    @Override
    public void onSuccess(DataResponse response) {
        ((CourseDetailView) presenter.view).closeLoadV();
        presenter.refreshCourseDetail();
    }

    @Override
    public void onSubscribe(Disposable d) {
        presenter.addDisposable(d);
    }

    @Override
    public void onPreRequest() {
    }

    @Override
    public void onComplete() {
    }
}
