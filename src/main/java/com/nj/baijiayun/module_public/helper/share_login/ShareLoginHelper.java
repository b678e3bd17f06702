/*
 * Hands shares to ShareTargets, naming the target by the ShareType constant's name in lower case.
 * A text share sends the title, content and link with null image bytes. An image share sends only
 * the bytes.
 */
package com.nj.baijiayun.module_public.helper.share_login;

import android.content.Context;

import com.nj.baijiayun.module_common.constant.ShareType;
import com.nj.baijiayun.module_common.widget.dialog.CommonShareDialog;

import sharetargets.ShareTargets;

/**
 * Hands a share to its target.
 */
public class ShareLoginHelper {

    /** Shares the page's title, text and link to the target the bean names; then runs onShared, if any. */
    public static void share(Context context, ShareInfo info, CommonShareDialog.ShareBean bean, Runnable onShared) {
        ShareTargets.share(bean.getType().name().toLowerCase(), info.getTitle(), info.getContent(), info.getUrl(), null);
        // onShared runs as soon as ShareTargets.share returns, not after any later confirmation.
        if (onShared != null) {
            onShared.run();
        }
    }

    /** Shares an image, such as a rendered poster, to the target. */
    public static void shareImage(ShareType type, byte[] image) {
        ShareTargets.share(type.name().toLowerCase(), null, null, null, image);
    }
}
