/*
 * Forwards the course-package data of a successful reply straight to the course detail view. A
 * failure leaves the view unchanged and shows nothing.
 */
package com.nj.baijiayun.module_course.ui.wx.courseDetail;

import com.nj.baijiayun.module_common.base.ResponseObserver;
import com.nj.baijiayun.module_course.bean.response.CoursePackageResponse;

class CoursePackageCallback extends ResponseObserver<CoursePackageResponse> {

    final CourseDetailPresenter presenter;

    CoursePackageCallback(CourseDetailPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFail(Exception e) {

    }

    @Override
    public void onSuccess(CoursePackageResponse coursePackageResponse) {
        ((CourseDetailView)presenter.view).showCoursePackage(coursePackageResponse.getData());
    }
}
