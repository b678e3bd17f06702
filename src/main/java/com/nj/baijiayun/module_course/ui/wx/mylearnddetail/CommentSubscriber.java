/*
 * Handles the result of submitting a course comment for MyLearnedCourseDetailPresenter. On success
 * it closes the loading dialog, shows a success toast, marks the course as commented when one is
 * loaded, refreshes the list and posts the course id on the comment_status_success bus channel. On
 * failure it only shows the error message.
 */
package com.nj.baijiayun.module_course.ui.wx.mylearnddetail;

import com.nj.baijiayun.basic.utils.LiveDataBus;
import com.nj.baijiayun.module_common.base.BaseObserver;
import com.nj.baijiayun.module_common.base.DataResponse;
import com.nj.baijiayun.module_course.R;

import io.reactivex.disposables.Disposable;

class CommentSubscriber extends BaseObserver<DataResponse> {

    final MyLearnedCourseDetailPresenter presenter;

    CommentSubscriber(MyLearnedCourseDetailPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSubscribe(Disposable d) {
        ((MyLearnedCourseDetailView) presenter.view).closeLoadV();
        presenter.addDisposable(d);
    }

    @Override
    public void onSuccess(DataResponse result) {
        ((MyLearnedCourseDetailView) presenter.view).closeLoadV();
        ((MyLearnedCourseDetailView) presenter.view).showToastMsg(R.string.course_comment_success);
        // The null check skips the flag when the presenter holds no course yet.
        if (presenter.course != null) {
            presenter.course.setCommentSuccess();
        }
        presenter.notifyDataChanged();
        LiveDataBus.get().with("comment_status_success").postValue(presenter.courseId);
    }

    @Override
    public void onFail(Exception e) {
        ((MyLearnedCourseDetailView) presenter.view).showToastMsg(e.getMessage());
    }

    @Override
    public void onPreRequest() {

    }

    @Override
    public void onComplete() {

    }
}
