/*
 * Passes the discount data of a successful reply to the view's showDisCount. A failed request
 * changes nothing on screen.
 */
package com.nj.baijiayun.module_course.ui.wx.courseDetail;

import com.nj.baijiayun.module_common.base.ResponseObserver;
import com.nj.baijiayun.module_course.bean.response.DiscountResponse;

class DiscountCallback extends ResponseObserver<DiscountResponse> {

    final CourseDetailPresenter presenter;

    DiscountCallback(CourseDetailPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFail(Exception e) {

    }

    @Override
    public void onSuccess(DiscountResponse discountResponse) {
        ((CourseDetailView)presenter.view).showDisCount(discountResponse.getData());
    }
}
