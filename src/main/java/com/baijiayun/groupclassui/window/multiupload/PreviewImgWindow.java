/*
 * Shows one image in a window, loaded with Glide from the path given at construction or later
 * through setImgPath. The close button posts an empty path on DisplayImgPreview, the same subject
 * MultiUploadWindow posts thumbnail paths on.
 */
package com.baijiayun.groupclassui.window.multiupload;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.baijiayun.groupclassui.R;
import com.baijiayun.groupclassui.global.EventKey;
import com.baijiayun.groupclassui.window.BaseWindow;

public class PreviewImgWindow extends BaseWindow {
    public PreviewImgWindow(Context context, String imgPath) {
        super(context);
        $.id(R.id.iv_close)
                .clicked(v -> iRouter.getSubjectByKey(EventKey.DisplayImgPreview).onNext(""));
        Glide.with(context).load(imgPath).into((ImageView) $.id(R.id.iv).view());
    }

    @Override
    protected View onCreateView(Context context) {
        return View.inflate(context, R.layout.bjysc_window_img_preview, null);
    }

    /**
     * Loads a new path into the same ImageView, so one window can be reused for different images.
     */
    public void setImgPath(String imgPath) {
        Glide.with(context).load(imgPath).into((ImageView) $.id(R.id.iv).view());
    }
}
