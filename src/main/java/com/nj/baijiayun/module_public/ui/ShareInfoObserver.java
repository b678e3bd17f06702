/*
 * Stores the link from a successful share-info response in the poster activity's shareUrl field.
 */
package com.nj.baijiayun.module_public.ui;

import com.nj.baijiayun.module_common.base.DataResponse;
import com.nj.baijiayun.module_common.base.ResponseObserver;
import com.nj.baijiayun.module_public.helper.share_login.ShareInfo;

/**
 * Keeps the address the poster shares.
 */
class ShareInfoObserver extends ResponseObserver<DataResponse<ShareInfo>> {
    final BaseSharePosterActivity activity;

    ShareInfoObserver(BaseSharePosterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(DataResponse<ShareInfo> response) {
        // This overwrites any earlier value; a failed request leaves shareUrl unchanged, because
        // only onSuccess is overridden.
        activity.shareUrl = response.getData().getUrl();
    }
}
