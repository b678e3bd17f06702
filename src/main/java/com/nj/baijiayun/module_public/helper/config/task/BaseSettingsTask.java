/*
 * Base class for settings tasks. It holds one optional callback, and subclasses put their request
 * in execute. fetchSettings requests one setting by key, using the schedulers from RxTransformers.
 * Its outcome comes back through TaskCallbackAdapter into the onResult or onError hooks, which do
 * nothing unless a subclass overrides them.
 */
package com.nj.baijiayun.module_public.helper.config.task;

import android.annotation.SuppressLint;

import com.nj.baijiayun.module_common.helper.RxTransformers;
import com.nj.baijiayun.module_public.api.ClockInRepository;
import com.nj.baijiayun.module_public.helper.config.SettingsCallback;

public abstract class BaseSettingsTask {
    /**
     * Stored as a raw type so a callback of any T fits; setting a new one replaces the old one.
     */
    private SettingsCallback callback;

    public <T> void setCallback(SettingsCallback<T> callback) {
        this.callback = callback;
    }

    public SettingsCallback getCallback() {
        return callback;
    }

    @SuppressLint("CheckResult")
    public void fetchSettings(String key) {
        ClockInRepository.getInstance().getSettingByKey(key)
                .compose(RxTransformers.applySchedulers())
                .subscribe(new TaskCallbackAdapter(this));
    }

    /**
     * Receives the untyped data field of a successful single-key response.
     */
    protected void onResult(Object data) {
    }

    protected void onError(Throwable throwable) {
    }

    public abstract void execute();
}
