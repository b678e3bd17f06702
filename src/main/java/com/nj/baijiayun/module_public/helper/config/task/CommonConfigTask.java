/*
 * Asks for several config sections in one request and hands the response to AppConfigSubscriber.
 * The keys are joined into a comma-separated list. onStart is called on the callback before the
 * request is sent. Results and errors then reach the same callback through the subscriber.
 */
package com.nj.baijiayun.module_public.helper.config.task;

import com.nj.baijiayun.module_common.helper.RxTransformers;
import com.nj.baijiayun.module_public.api.ClockInRepository;

public class CommonConfigTask extends BaseSettingsTask {
    private static final String[] configKeys = {
            "common_setting", "system_webConfig", "project_common_setting", "other_setting", "point_info","course_setting", "app_message_notice"
    };

    @Override
    public void execute() {
        StringBuilder keysBillet = new StringBuilder();
        // A comma is added only between keys, so the list is
        // "common_setting,system_webConfig,...,app_message_notice" with no trailing comma.
        for (int i = 0; i < configKeys.length; i++) {
            keysBillet.append(configKeys[i]);
            if (i != configKeys.length - 1) {
                keysBillet.append(",");
            }
        }
        if (getCallback() != null) {
            getCallback().onStart();
        }
        // substring(0) returns the whole joined string unchanged.
        ClockInRepository.getInstance().getAppConfig(keysBillet.toString().substring(0))
                .compose(RxTransformers.applySchedulers())
                .subscribe(new AppConfigSubscriber(this));
    }
}
