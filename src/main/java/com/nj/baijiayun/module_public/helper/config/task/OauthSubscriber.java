/*
 * Stores the OAuth config from a successful response in CacheManager. An unsuccessful response is
 * dropped in onNext without reaching onFail. Because onPrepare and onFail are empty, a failed or
 * rejected request leaves whatever config was cached before.
 */
package com.nj.baijiayun.module_public.helper.config.task;

import com.nj.baijiayun.module_common.base.DataResponse;
import com.nj.baijiayun.module_common.base.ResponseObserver;
import com.nj.baijiayun.module_public.bean.PublicOauthBean;
import com.nj.baijiayun.module_public.helper.config.CacheManager;

class OauthSubscriber extends ResponseObserver<DataResponse<PublicOauthBean>> {
        final OauthTask task;

        OauthSubscriber(OauthTask task) {
            this.task = task;
        }

        @Override
        public void onNext(DataResponse<PublicOauthBean> response) {
            // Only a successful response is handled; anything else is ignored.
            if (response.isSuccess()) {
                onSuccess(response);
            }
        }

        @Override
        public void onSuccess(DataResponse<PublicOauthBean> response) {
            CacheManager.getInstance().setOauthConfig(response.getData());
        }

        @Override
        public void onPrepare() {
        }

        @Override
        public void onFail(Exception error) {

        }
    }
