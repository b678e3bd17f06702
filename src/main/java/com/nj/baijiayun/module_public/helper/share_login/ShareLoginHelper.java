package com.nj.baijiayun.module_public.helper.share_login;

import com.nj.baijiayun.module_common.constant.ShareType;

import sharetargets.ShareTargets;

/**
 * Hands a share to its target.
 */
public class ShareLoginHelper {

    /** Shares an image, such as a rendered poster, to the target. */
    public static void shareImage(ShareType type, byte[] image) {
        ShareTargets.share(type.name().toLowerCase(), null, null, null, image);
    }
}
