/*
 * Handles the leave request's response. On failure it toasts the exception message. On success it
 * posts true to refreshCalendar so calendar observers can reload, then toasts a leave-succeeded
 * message.
 */
package com.nj.baijiayun.module_course.adapter.calendar;

import com.nj.baijiayun.basic.utils.LiveDataBus;
import com.nj.baijiayun.basic.utils.ToastUtils;
import com.nj.baijiayun.module_common.base.DataResponse;
import com.nj.baijiayun.module_common.base.ResponseObserver;

class LeaveRequestCallback extends ResponseObserver<DataResponse> {

    final CalendarV2Holder holder;

    LeaveRequestCallback(CalendarV2Holder holder) {
        this.holder = holder;
    }

    @Override
    public void onError(Exception e) {
        ToastUtils.show(e.getMessage());
    }

    @Override
    public void onSuccess(DataResponse data) {
        LiveDataBus.get().with("refreshCalendar").postValue(true);
        ToastUtils.show("请假成功");
    }
}
