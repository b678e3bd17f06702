/*
 * Passes one path to ShareTargets as an "img" share: the saved file's path when there is one, else
 * the given address.
 */
package com.nj.baijiayun.module_public.helper;

import android.app.Activity;

import java.io.File;

import sharetargets.ShareTargets;

/**
 * Shares a poster image, by its address (or its file once saved), to the system's share targets.
 */
class ImageShareHelper {

    static void shareImage(Activity activity, File imageFile, String imagePath) {
        ShareTargets.share("img", null, null, imageFile != null ? imageFile.getPath() : imagePath, null);
    }
}
