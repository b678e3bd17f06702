package com.nj.baijiayun.module_public.helper.config.task;

import com.nj.baijiayun.module_public.api.ClockInRepository;
import com.nj.baijiayun.module_public.helper.RetryHandler;

public class OauthTask extends BaseSettingsTask {
    @Override
    public void execute() {
        // Retries follow RetryHandler, and subscription and unsubscription both happen on the
        // g.a.j.b_2.b() scheduler.
        ClockInRepository.getInstance().getOauthConfig()
                .retryWhen(new RetryHandler())
                .subscribeOn(g.a.j.b_2.b())
                .unsubscribeOn(g.a.j.b_2.b())
                .subscribe(new OauthSubscriber(this));
    }
}
