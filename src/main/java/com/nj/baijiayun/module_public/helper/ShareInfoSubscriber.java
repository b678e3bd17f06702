/*
 * Handles the share info response, which is the first step of opening a share dialog. A clock-in
 * share (pathKey "8") chains a second request through ClockActivitySubscriber, which then closes
 * the loading view and opens the dialog. Every other share closes the loading view and opens the
 * dialog at once. On failure the loading view is closed and the exception message is shown as a
 * toast.
 */
package com.nj.baijiayun.module_public.helper;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import com.nj.baijiayun.basic.rxlife.RxLifeHelper;
import com.nj.baijiayun.basic.utils.ToastUtils;
import com.nj.baijiayun.module_common.base.BaseAppActivity;
import com.nj.baijiayun.module_common.base.DataResponse;
import com.nj.baijiayun.module_common.base.ResponseObserver;
import com.nj.baijiayun.module_common.helper.RxTransformers;
import com.nj.baijiayun.module_common.widget.dialog.CommonShareDialog;
import com.nj.baijiayun.module_public.api.ClockInRepository;
import com.nj.baijiayun.module_public.helper.share_login.ShareInfo;

final class ShareInfoSubscriber extends ResponseObserver<DataResponse<ShareInfo>> {
    final ShareHelper.ShareParams shareParams;
    final Context context;
    final CommonShareDialog.CommonBottomDialogAdapter.OnItemClickListener callback;

    ShareInfoSubscriber(ShareHelper.ShareParams shareParams, Context context, CommonShareDialog.CommonBottomDialogAdapter.OnItemClickListener callback) {
        super();
        this.shareParams = shareParams;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onFail(Exception exception) {
        if (context instanceof BaseAppActivity)
            ((BaseAppActivity) context).closeLoadV();
        // The failure path never opens the dialog, unlike the failure path of the chained clock-in
        // request.
        ToastUtils.show(context, exception.getMessage());
    }

    @Override
    public void onSuccess(DataResponse<ShareInfo> data) {
        // Clock-in shares need the activity poster before the dialog opens
        if ("8".equals(shareParams.pathKey)) {
            // The loading view stays open across this second request. The request is bound to the
            // context's lifecycle, so the context must be a LifecycleOwner or the cast throws.
            ClockInRepository.getInstance().getClockActivity(shareParams.id)
                    .compose(RxTransformers.applySchedulers())
                    .as(RxLifeHelper.bindLifecycle((LifecycleOwner) context))
                    .subscribe(new ClockActivitySubscriber(this, data));
        } else {
            // The onFinish override above is left empty, so closing the loading view happens only
            // in these success and failure branches.
            if (context instanceof BaseAppActivity)
                ((BaseAppActivity) context).closeLoadV();
            ShareHelper.showShareDialog(data, context, shareParams, callback);
        }
    }

    @Override
    public void onFinish() {
    }
}
