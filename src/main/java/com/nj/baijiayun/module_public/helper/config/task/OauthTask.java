package com.nj.baijiayun.module_public.helper.config.task;

import com.nj.baijiayun.module_public.api.ClockInRepository;
import com.nj.baijiayun.module_public.helper.RetryHandler;

import io.reactivex.schedulers.Schedulers;

public class OauthTask extends BaseSettingsTask {
    @Override
    public void execute() {
        // Retries follow RetryHandler, and subscription and unsubscription both happen on the
        // Schedulers.io() scheduler.
        ClockInRepository.getInstance().getOauthConfig()
                .retryWhen(new RetryHandler())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new OauthSubscriber(this));
    }
}
