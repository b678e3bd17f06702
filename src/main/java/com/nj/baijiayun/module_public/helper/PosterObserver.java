/*
 * On success it marks the helper as sharing an image, stores the poster address from the response,
 * and loads it into the helper's cover view, which it makes visible. On failure it only shows the
 * error's message.
 */
package com.nj.baijiayun.module_public.helper;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.nj.baijiayun.basic.utils.ToastUtils;
import com.nj.baijiayun.module_common.base.DataResponse;
import com.nj.baijiayun.module_common.base.ResponseObserver;
import com.nj.baijiayun.module_common.callback.ShareCallback;
import com.nj.baijiayun.module_common.widget.dialog.CommonShareDialog;

/**
 * Shows the poster the server made in the share dialog; the helper then shares it as an image.
 */
class PosterObserver extends ResponseObserver<DataResponse<String>> {
    final ShareHelper2 helper;
    final ShareCallback platform;
    final CommonShareDialog.ShareBean bean;

    PosterObserver(ShareHelper2 helper, ShareCallback platform, CommonShareDialog.ShareBean bean) {
        this.helper = helper;
        this.platform = platform;
        this.bean = bean;
    }

    @Override
    public void onSuccess(DataResponse<String> response) {
        helper.imageShare = true;
        // Stored as the response carries it; the same string is what Glide loads into the cover.
        helper.imagePath = response.getData();
        ImageView cover = helper.getShareCover();
        cover.setVisibility(View.VISIBLE);
        Glide.with(cover).load(helper.imagePath).into(cover);
    }

    @Override
    public void onFail(Exception e) {
        ToastUtils.show(e.getMessage());
    }
}
