/*
 * Handles the share-availability response for ShareConfigTask. A successful response is cached and
 * the share config is applied to CommonShareDialog again. A failure also applies the config again
 * from the existing cache. An unsuccessful response that arrives through onNext is ignored, so
 * neither step runs.
 */
package com.nj.baijiayun.module_public.helper.config.task;

import com.nj.baijiayun.module_common.base.DataResponse;
import com.nj.baijiayun.module_common.base.ResponseObserver;
import com.nj.baijiayun.module_public.bean.PublicShareAvaiableBean;
import com.nj.baijiayun.module_public.helper.config.CacheManager;

class ShareConfigSubscriber extends ResponseObserver<DataResponse<PublicShareAvaiableBean>> {
        final ShareConfigTask task;

    ShareConfigSubscriber(ShareConfigTask task) {
            this.task = task;
        }

        @Override
        public void onNext(DataResponse<PublicShareAvaiableBean> response) {
            if (response.isSuccess()) {
                onSuccess(response);
            }
        }

        @Override
        public void onSuccess(DataResponse<PublicShareAvaiableBean> response) {
            CacheManager.getInstance().setShareAvailable(response.getData());
            // This comes after the cache write, so the dialog reads the new values.
            task.applyShareConfig();
        }

        @Override
        public void onFail(Exception error) {
            // On failure the dialog gets the values already in the cache.
            task.applyShareConfig();
        }

        @Override
        public void onPrepare() {

        }
    }
