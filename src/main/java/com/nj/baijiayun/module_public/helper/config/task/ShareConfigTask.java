/*
 * Pushes the primary and secondary share config from CacheManager into CommonShareDialog. It does
 * this once right away and again after share availability is fetched in the background with
 * RetryHandler retries. Subscribing and unsubscribing run on Schedulers.io().
 * ShareConfigSubscriber calls applyShareConfig when the request succeeds or fails.
 */
package com.nj.baijiayun.module_public.helper.config.task;

import com.nj.baijiayun.logger.core.AppLogger;
import com.nj.baijiayun.module_common.widget.dialog.CommonShareDialog;
import com.nj.baijiayun.module_public.helper.config.CacheManager;
import com.nj.baijiayun.module_public.helper.RetryHandler;

import io.reactivex.schedulers.Schedulers;

public class ShareConfigTask extends BaseSettingsTask {

    /**
     * Package-private so ShareConfigSubscriber can call it; final so subclasses cannot change what
     * gets applied.
     */
    final void applyShareConfig() {
        AppLogger.log("setShareConfig");
        CommonShareDialog.setPrimaryShareConfig(CacheManager.getInstance().getPrimaryShareConfig());
        CommonShareDialog.setSecondaryShareConfig(CacheManager.getInstance().getSecondaryShareConfig());
    }

    @Override
    public void execute() {
        // Applying the cached values before the request starts gives the dialog a config while the
        // network call is still running.
        applyShareConfig();
        CacheManager.getInstance().getService().getShareAvailable()
                .retryWhen(new RetryHandler())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new ShareConfigSubscriber(this));
    }
}
