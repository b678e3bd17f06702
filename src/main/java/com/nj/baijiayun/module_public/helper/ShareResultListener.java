/*
 * As a Runnable it can be run later; run calls onShareSuccess and does nothing when no callback
 * was given.
 */
package com.nj.baijiayun.module_public.helper;

import com.nj.baijiayun.module_common.callback.ShareCallback;

/**
 * Tells the caller of a {@link ShareHelper2} share that it went out.
 */
class ShareResultListener implements Runnable {
    final ShareHelper2 helper;
    final ShareCallback platform;

    ShareResultListener(ShareHelper2 helper, ShareCallback platform) {
        this.helper = helper;
        this.platform = platform;
    }

    @Override
    public void run() {
        if (platform != null) {
            platform.onShareSuccess();
        }
    }
}
