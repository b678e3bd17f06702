/*
 * Stores the course QR code data from a request in the presenter. When that data says the code
 * should be shown, its title is passed to the view's QR code UI. Failures are ignored, and
 * courseQrBean keeps its earlier value.
 */
package com.nj.baijiayun.module_course.ui.wx.mylearnddetail;

import com.nj.baijiayun.module_common.base.DataResponse;
import com.nj.baijiayun.module_common.base.ResponseObserver;
import com.nj.baijiayun.module_course.bean.wx.CourseQrBean;

import io.reactivex.disposables.Disposable;

class QrCodeSubscriber extends ResponseObserver<DataResponse<CourseQrBean>> {

    final MyLearnedCourseDetailPresenter presenter;

    QrCodeSubscriber(MyLearnedCourseDetailPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSubscribe(Disposable d) {
        presenter.addDisposable(d);
    }

    @Override
    public void onFail(Exception e) {
        // 获取二维码失败，不用处理
    }

    @Override
    public void onSuccess(DataResponse<CourseQrBean> courseQrBeanDataResponse) {
        presenter.courseQrBean = courseQrBeanDataResponse.getData();
        // courseQrBean is replaced before the check, so it holds the latest data even when the
        // code is not shown.
        if (presenter.courseQrBean.isShowQrCode()) {
            ((MyLearnedCourseDetailView) presenter.view).setQrCodeUi(presenter.courseQrBean.getCourseQrcodeTitle());
        }
    }
}
