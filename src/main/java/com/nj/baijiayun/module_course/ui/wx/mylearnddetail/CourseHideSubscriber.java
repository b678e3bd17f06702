/*
 * Applies the result of a request that hides a course or, when recover is true, unhides it. On
 * success the view's hide state and the presenter's course are both set to the opposite of
 * recover. A toast appears only on unhiding. The course id is posted on the COURSE_HIDE_RECOVER
 * bus channel, and the same event name goes to the React Native service with no payload. Failure
 * closes the loading dialog and shows the message.
 */
package com.nj.baijiayun.module_course.ui.wx.mylearnddetail;

import com.nj.baijiayun.basic.utils.LiveDataBus;
import com.nj.baijiayun.basic.utils.ToastUtils;
import com.nj.baijiayun.module_common.base.BaseObserver;
import com.nj.baijiayun.module_common.base.DataResponse;
import com.nj.baijiayun.module_course.R;
import com.nj.baijiayun.rn_interface.services.ReactNativeService;

import io.reactivex.disposables.Disposable;

class CourseHideSubscriber extends BaseObserver<DataResponse> {
    final MyLearnedCourseDetailPresenter presenter;
    final boolean recover;

    CourseHideSubscriber(MyLearnedCourseDetailPresenter presenter, boolean recover) {
        this.presenter = presenter;
        this.recover = recover;
    }

    @Override
    public void onSubscribe(Disposable d) {
        presenter.addDisposable(d);
    }

    @Override
    public void onPreRequest() {
    }

    @Override
    public void onSuccess(DataResponse result) {
        ((MyLearnedCourseDetailView) presenter.view).closeLoadV();
        ((MyLearnedCourseDetailView) presenter.view).setCourseHideStatus(!recover);
        presenter.course.setHide(!recover);
        if (recover) {
            ToastUtils.show(R.string.course_cancel_hide_success);
        }
        LiveDataBus.get().with("COURSE_HIDE_RECOVER").postValue(presenter.courseId);
        ReactNativeService.getInstance().sendEvent("COURSE_HIDE_RECOVER", (Object) null);
    }

    @Override
    public void onFail(Exception e) {
        ((MyLearnedCourseDetailView) presenter.view).closeLoadV();
        ((MyLearnedCourseDetailView) presenter.view).showToastMsg(e.getMessage());
    }

    @Override
    public void onComplete() {
    }
}
