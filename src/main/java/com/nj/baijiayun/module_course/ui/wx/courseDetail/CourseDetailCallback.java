/*
 * Loads and binds the main course detail. The loading view is shown before the request. On success
 * the course is checked for study availability, then the presenter builds its views, the reply is
 * bound, the detail fragment is created, and the extra-info and promotion requests start, in that
 * order. Any failure shows the error view and toasts the message.
 */
package com.nj.baijiayun.module_course.ui.wx.courseDetail;

import com.nj.baijiayun.module_common.base.BaseObserver;
import com.nj.baijiayun.module_common.base.DataResponse;
import com.nj.baijiayun.module_course.courseplay.CourseUtils;
import com.nj.baijiayun.module_course.bean.CourseDetailWrapperBean;
import com.nj.baijiayun.module_course.bean.response.CourseDetailResponse;
import com.nj.baijiayun.module_public.bean.ICourseStudy;

import io.reactivex.disposables.Disposable;

class CourseDetailCallback extends BaseObserver<DataResponse> {

    final CourseDetailPresenter presenter;

    CourseDetailCallback(CourseDetailPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onPreRequest() {
        ((CourseDetailView) presenter.view).showLoadView();
    }

    @Override
    public void onSuccess(DataResponse dataResponse) {
        // The cast assumes the request emits a CourseDetailResponse; any other DataResponse
        // subtype throws ClassCastException here.
        CourseDetailResponse courseDetailResponse = (CourseDetailResponse) dataResponse;
        handleCourseDetail(courseDetailResponse);
    }

    @Override
    public void onSubscribe(Disposable d) {
        presenter.addDisposable(d);
    }

    private void bindCourseDetail(CourseDetailResponse courseDetailResponse) {
        CourseDetailWrapperBean detailWrapperBean = courseDetailResponse.getData();
        presenter.courseInfo = detailWrapperBean.getInfo();
        // A reply with no info reuses the failure path, so the error view replaces the views
        // already built by initDetailViews.
        if (null == presenter.courseInfo) {
            onFail(new Exception("获取课程错误"));
            return;
        }
        detailWrapperBean.getInfo().setTeachers(detailWrapperBean.getTeachers());

        String reminderContent = presenter.courseInfo.isNoStock() ? "课程已售罄" : "";

        boolean isEnd = presenter.courseInfo.isFaceCourseEnd();
        if (isEnd) {
            reminderContent = "报名时间已结束";
        }

        // Worked cases: no stock with no continued purchase gives false, so the call is
        // setReminder(true, sold-out text). No stock with continued purchase allowed, and not
        // ended, gives setReminder(false, sold-out text). An ended course always passes true with
        // the ended text.
        boolean isShowNoContinueBuy = presenter.courseInfo.isNeedContinueBuy() || !presenter.courseInfo.isNoStock();

        ((CourseDetailView) presenter.view).setReminder(!isShowNoContinueBuy || isEnd, reminderContent);
        ((CourseDetailView) presenter.view).setInfo(detailWrapperBean.getCouponList(), detailWrapperBean.getInfo());

        // Records whether the reply carried distribution data; the same bean is passed to
        // setShareProfit below.
        presenter.hasDistribution = (detailWrapperBean.getDistributionBean() != null);

        ((CourseDetailView) presenter.view).setShareProfit(detailWrapperBean.getDistributionBean());

        presenter.startPlayOrInfo(detailWrapperBean.getInfo());

        ((CourseDetailView) presenter.view).setSingleBuyEnable(!presenter.courseInfo.isFaceCourseEnd());
    }

    @Override
    public void onComplete() {
    }

    public void handleCourseDetail(CourseDetailResponse courseDetailResponse){
        // An unavailable course stops here with the no-data view, before any presenter state is
        // touched.
        if (!CourseUtils.isStudyAvailable((ICourseStudy) courseDetailResponse.getData().getInfo())) {
            ((CourseDetailView) presenter.view).showNoDataView();
            return;
        }
        presenter.initDetailViews();
        bindCourseDetail(courseDetailResponse);
        presenter.createDetailFragment();
        // These requests start after binding, so in the normal case courseInfo is already set when
        // they run.
        presenter.requestExtraInfo();
        presenter.requestPromotionInfo();
    }

    @Override
    public void onFail(Exception e) {
        ((CourseDetailView) presenter.view).showErrorDataView();
        ((CourseDetailView) presenter.view).showToastMsg(e.getMessage());
    }
}
