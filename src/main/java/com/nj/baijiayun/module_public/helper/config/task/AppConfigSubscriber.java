/*
 * Handles the response to the combined app-config request that CommonConfigTask sends. A
 * successful response first goes to the task's callback, if one is set. Then each section is
 * written to CacheManager, and the recorded-event setting is passed to RecordedEventManager. An
 * unsuccessful response or a failure is logged and reported to the callback's onError. The cache
 * is not changed in that case.
 */
package com.nj.baijiayun.module_public.helper.config.task;

import android.util.Log;

import com.nj.baijiayun.module_common.base.ResponseObserver;
import com.nj.baijiayun.module_common.utils.GsonUtils;
import com.nj.baijiayun.module_public.bean.PublicAppConfigBean;
import com.nj.baijiayun.module_public.bean.PublicPointInfo;
import com.nj.baijiayun.module_public.bean.response.PublicAppConfigResponse;
import com.nj.baijiayun.module_public.helper.config.CacheManager;
import com.nj.baijiayun.module_public.manager.RecordedEventManager;

class AppConfigSubscriber extends ResponseObserver<PublicAppConfigResponse> {
        /**
         * The task that sent the request; its callback is read each time it is needed, so it is
         * never copied here.
         */
        final CommonConfigTask task;

        AppConfigSubscriber(CommonConfigTask task) {
            this.task = task;
        }

        @Override
        public void onNext(PublicAppConfigResponse response) {
            // Unsuccessful responses are passed to onFail.
            if (response.isSuccess()) {
                onSuccess(response);
            } else {
                onFail(new Exception("app config response unsuccessful"));
            }
        }

        @Override
        public void onSuccess(PublicAppConfigResponse response) {
            PublicAppConfigBean bean = response.getData();
            if (task.getCallback() != null) {
                // The callback runs before point info is attached and before anything is cached,
                // so it sees the same bean object at that earlier stage.
                task.getCallback().onSuccess(bean.getAppConfigBean());
            }
            PublicPointInfo pointInfo = bean.getPublicPointInfo();
            bean.getAppConfigBean().setPointInfo(pointInfo);
            CacheManager.getInstance().setAppConfig(bean.getAppConfigBean());
            CacheManager.getInstance().setOtherSetting(bean.getOtherSettingBean());
            CacheManager.getInstance().setSystemWebConfig(bean.getSystemWebConfigBean());
            // The common setting is cached as a JSON string, while the cs link is also stored on
            // its own so callers can read it without parsing.
            String commonSetting = GsonUtils.getGson().toJson(bean.getCommonSettingBean());
            CacheManager.getInstance().setCommonSetting(commonSetting);
            CacheManager.getInstance().setCsLink(bean.getCommonSettingBean().getCsLink());
            //课程设置
            CacheManager.getInstance().setCourseSetting(GsonUtils.getGson().toJson(bean.getPublicCourseSetting()));
            // This reads getPublicCourseSetting() again, so a response without a course setting
            // would throw here, after all the earlier sections are cached.
            RecordedEventManager.getInstance().setRecordedEvent(bean.getPublicCourseSetting().getRecordedEvent());
        }

        @Override
        public void onFail(Exception error) {
            // Failures are only logged at debug level under the tag "TAG".
            Log.d("TAG", "getAppConfigFail" + error.getMessage());
            if (task.getCallback() != null) {
                task.getCallback().onError(error);
            }
        }
    }
