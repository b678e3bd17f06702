/*
 * Adds a hidden image view at index 0 of the dialog's container, under R.id.iv_share_cover so it
 * can be found by id. Appends the IMG target when the adapter's list has none.
 */
package com.nj.baijiayun.module_public.helper;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.nj.baijiayun.module_common.constant.ShareType;
import com.nj.baijiayun.module_common.widget.dialog.CommonShareDialog;
import com.nj.baijiayun.module_public.R;

/**
 * The share dialog of {@link ShareHelper2}: above the targets, the poster once it is made; with
 * the poster target last, unless the settings' targets list it already.
 */
class ShareCoverDialog extends CommonShareDialog {
    final ShareHelper2 helper;

    ShareCoverDialog(ShareHelper2 helper, Context context, boolean withInvite) {
        super(context, withInvite);
        this.helper = helper;
        ImageView cover = new ImageView(context);
        cover.setId(R.id.iv_share_cover);
        // Stays hidden until PosterObserver loads a poster and makes it visible.
        cover.setVisibility(View.GONE);
        getContainer().addView(cover, 0);
        if (getShareBeans().stream().noneMatch(bean -> bean.getType() == ShareType.IMG)) {
            getAdapter().addItem(new ShareBean(0, ShareType.IMG.getLabel(), ShareType.IMG));
        }
    }
}
