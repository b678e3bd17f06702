/*
 * Shows the certificates returned for the course and tells the view, keyed by course type, whether
 * the certificate tab should appear.
 */
package com.nj.baijiayun.module_course.ui.wx.courseDetail;

import com.nj.baijiayun.module_common.base.BaseObserver;
import com.nj.baijiayun.module_course.bean.response.CertificateListResponse;

import io.reactivex.disposables.Disposable;

class CertificateListCallback extends BaseObserver<CertificateListResponse> {

    final CourseDetailPresenter presenter;

    CertificateListCallback(CourseDetailPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFail(Exception e) {

    }

    @Override
    public void onSuccess(CertificateListResponse certificateListResponse) {
        ((CourseDetailView) presenter.view).showCertList(certificateListResponse.getData());
        ((CourseDetailView) presenter.view).setTab(presenter.courseInfo.getCourseType(), certificateListResponse.getData().size() > 0);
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
