/*
 * Handles one upload's response for a TemplateFragment. Each success is recorded under its key.
 * Once owner.canUpload() returns true, the loading view closes and all collected uploadResults are
 * sent to the page as JSON through the functionInJs handler.
 */
package com.nj.baijiayun.module_public.temple;

import com.nj.baijiayun.module_common.base.ResponseObserver;
import com.nj.baijiayun.module_common.utils.GsonUtils;
import com.nj.baijiayun.module_public.bean.response.PublicUploadRes;

class UploadCallback extends ResponseObserver<PublicUploadRes> {
    final TemplateFragment owner;
    final String key;

    UploadCallback(TemplateFragment owner, String key) {
        this.owner = owner;
        this.key = key;
    }

    @Override
    public void onSuccess(PublicUploadRes data) {
        owner.uploadSuccess(key, data.getData());

        if (owner.canUpload()) {
            owner.closeLoadV();

            owner.getWebView().callHandler("functionInJs", GsonUtils.getGson().toJson(owner.uploadResults), null);
        }
    }

    @Override
    public void onError(Exception e) {
        // An error closes the loading view and shows the exception message as a toast.
        owner.closeLoadV();
        owner.showToastMsg(e.getMessage());
    }

    @Override
    public void onFinish() {

    }
}
