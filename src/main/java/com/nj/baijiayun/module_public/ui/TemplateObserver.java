/*
 * Handles the poster template response. Success closes the loading view and gives the template to
 * the activity; failure switches the activity to its error view.
 */
package com.nj.baijiayun.module_public.ui;

import com.nj.baijiayun.module_common.base.DataResponse;
import com.nj.baijiayun.module_common.base.ResponseObserver;
import com.nj.baijiayun.module_public.widget.banner.BannerData;

/**
 * Puts the poster template on the page, or shows the error state to retry from.
 */
class TemplateObserver extends ResponseObserver<DataResponse<BannerData>> {
    final BaseSharePosterActivity activity;

    TemplateObserver(BaseSharePosterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(DataResponse<BannerData> response) {
        // The loading view is closed only on this path; on failure, showErrorV takes its place.
        activity.closeLoadV();
        activity.setBannerData(response.getData());
    }

    @Override
    public void onFail(Exception e) {
        activity.showErrorV();
    }
}
