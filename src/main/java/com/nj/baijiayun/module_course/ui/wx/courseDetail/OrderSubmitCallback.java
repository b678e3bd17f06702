/*
 * Handles the reply to an order-submit request. onNext sorts the reply itself: success opens the
 * order-submit page, code 301 shows a single-button notice, code 203 opens an existing order, and
 * any other code goes to the superclass. The view is cast to Context, so it must be one.
 */
package com.nj.baijiayun.module_course.ui.wx.courseDetail;

import android.content.Context;
import android.os.Handler;

import com.nj.baijiayun.basic.utils.ToastUtils;
import com.nj.baijiayun.logger.core.AppLogger;
import com.nj.baijiayun.module_common.base.DataResponse;
import com.nj.baijiayun.module_common.base.ResponseObserver;
import com.nj.baijiayun.module_common.helper.AlertDialogBuilder;
import com.nj.baijiayun.module_common.widget.dialog.CommonMDDialog;
import com.nj.baijiayun.module_public.helper.RouteHelper;

import org.json.JSONObject;

import io.reactivex.disposables.Disposable;

class OrderSubmitCallback extends ResponseObserver<DataResponse> {

    final CourseDetailPresenter presenter;
    final int payType;

    OrderSubmitCallback(CourseDetailPresenter presenter, int buyAssemble) {
        this.presenter = presenter;
        this.payType = buyAssemble;
    }

    @Override
    public void onNext(DataResponse response) {
        ((CourseDetailView) presenter.view).closeLoadV();
        // Closing the loading view before the branches removes it in every case, including the
        // handled codes that never reach onFail.
        if (response.isSuccess()) {
            onSuccess(response);
        } else if (response.getCode() == 301) {
            CommonMDDialog commonMDDialog = AlertDialogBuilder.createDialog((Context) presenter.view);
            commonMDDialog.setContentText(response.getMsg());
            commonMDDialog.useSingleButton().setPositiveText("我知道了").setOnPositiveClickListener(commonMDDialog::dismiss);
            commonMDDialog.show();
        } else if (response.getCode() == 203) {
            try {
                // For code 203 the msg is itself JSON: its "msg" is toasted and its "data" holds
                // "order_id". For example {"msg":"m","data":{"order_id":"7"}} shows m and opens
                // order 7 one second later. A parse error is only logged.
                JSONObject jsonObject = new JSONObject(response.getMsg());
                ((CourseDetailView) presenter.view).showToastMsg(jsonObject.optString("msg"));
                String data = jsonObject.optString("data");
                String orderId = new JSONObject(data).getString("order_id");
                // The no-argument Handler binds to the calling thread's Looper, so this branch
                // must run on a thread that has one.
                new Handler().postDelayed(() -> RouteHelper.goOrderDetail(orderId, presenter.courseInfo.getCourseType()), 1000);
            } catch (Exception e) {
                AppLogger.error(e.getMessage());
            }

        } else {
            super.onNext(response);
        }
    }

    @Override
    public void onSuccess(DataResponse response) {
        // Reads courseInfo and assembleInfo, so both must already be loaded.
        RouteHelper.goSubmitOrder(presenter.courseId, presenter.courseInfo.getCourseType(), presenter.assembleInfo.getId(), payType);
    }

    @Override
    public void onSubscribe(Disposable d) {
        super.onSubscribe(d);
        presenter.addDisposable(d);
    }

    @Override
    public void onFail(Exception e) {
        ((CourseDetailView) presenter.view).closeLoadV();
        ToastUtils.show((Context) presenter.view, e.getMessage());
    }

    @Override
    public void onPreRequest() {
    }
}
