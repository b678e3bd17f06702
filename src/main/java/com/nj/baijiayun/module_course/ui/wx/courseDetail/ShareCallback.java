/*
 * Fetches share content for the course. The loading view opens before the request and closes on
 * both success and failure. On success the share data, together with the share type fixed at
 * construction, goes to the view; on failure the error message is toasted.
 */
package com.nj.baijiayun.module_course.ui.wx.courseDetail;

import com.nj.baijiayun.module_common.base.BaseObserver;
import com.nj.baijiayun.module_course.bean.response.ShareResponse;

import io.reactivex.disposables.Disposable;

class ShareCallback extends BaseObserver<ShareResponse> {

    final CourseDetailPresenter presenter;
    final int shareType;

    ShareCallback(CourseDetailPresenter presenter, int shareType) {
        this.presenter = presenter;
        this.shareType = shareType;
    }

    @Override
    public void onPreRequest() {
        ((CourseDetailView) presenter.view).showLoadV();
    }

    @Override
    public void onSubscribe(Disposable d) {
        presenter.addDisposable(d);
    }

    @Override
    public void onSuccess(ShareResponse shareResponse) {
        ((CourseDetailView) presenter.view).closeLoadV();
        ((CourseDetailView) presenter.view).showShare(shareResponse.getData(), shareType);//分享
    }

    @Override
    public void onFail(Exception e) {
        ((CourseDetailView) presenter.view).closeLoadV();
        ((CourseDetailView) presenter.view).showToastMsg(e.getMessage());
    }

    @Override
    public void onComplete() {
    }
}
