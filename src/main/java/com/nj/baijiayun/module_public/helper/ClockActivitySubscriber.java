/*
 * Receives the clock-in activity response, which is the second request of a clock-in share started
 * by ShareInfoSubscriber. Success and failure both close the loading view on a BaseAppActivity and
 * then open the share dialog. Each path uses the share info captured in result and the parent's
 * params and callback, so the dialog opens even when the second request fails.
 */
package com.nj.baijiayun.module_public.helper;

import com.nj.baijiayun.module_common.base.BaseAppActivity;
import com.nj.baijiayun.module_common.base.DataResponse;
import com.nj.baijiayun.module_common.base.ResponseObserver;
import com.nj.baijiayun.module_public.bean.ClockActivityBean;
import com.nj.baijiayun.module_public.helper.share_login.ShareInfo;

class ClockActivitySubscriber extends ResponseObserver<DataResponse<ClockActivityBean>> {
    final ShareInfoSubscriber parent;
    final DataResponse<ShareInfo> result;

    ClockActivitySubscriber(ShareInfoSubscriber parent, DataResponse<ShareInfo> result) {
        super();
        this.parent = parent;
        this.result = result;
    }

    @Override
    public void onFail(Exception exception) {
        if (parent.context instanceof BaseAppActivity)
            ((BaseAppActivity) parent.context).closeLoadV();
        // On failure the title is cleared, so the dialog opens without a poster.
        parent.shareParams.title = "";
        ShareHelper.showShareDialog(result, parent.context, parent.shareParams, parent.callback);
    }

    @Override
    public void onSuccess(DataResponse<ClockActivityBean> data) {
        if (parent.context instanceof BaseAppActivity)
            ((BaseAppActivity) parent.context).closeLoadV();
        // A response that is not successful leaves the title as it was. A successful one sets it
        // to the poster image URL when the activity has a post, and to "" otherwise.
        if (data.isSuccess()) {
            parent.shareParams.title = data.getData().isHasPost() ? data.getData().posterImg : "";
        }
        ShareHelper.showShareDialog(result, parent.context, parent.shareParams, parent.callback);
    }
}
