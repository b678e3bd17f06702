/*
 * Retries a failed X5 view init after two seconds and keeps its retry count on the owning
 * X5InitTask.
 */
package com.nj.baijiayun.module_main.home.task;

import android.annotation.SuppressLint;

import com.tencent.smtt.sdk.QbSdk;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;

//预初始化X5
class X5InitCallback  implements QbSdk.PreInitCallback{

    final X5InitTask owner;

    X5InitCallback(X5InitTask owner) {
        this.owner = owner;
    }

    @SuppressLint("CheckResult")
    @Override
    public void onViewInitFinished(boolean b) {
        owner.retryCount++;
        // The count rises before the check, so failures one through five each schedule a retry and
        // the sixth stops, giving at most six init calls.
        if (!b&&owner.retryCount<= 5) {
            // x5內核初始化失败，补救方案，延迟2秒重试
            Observable
                    .just(1)
                    .delay(2, TimeUnit.SECONDS)
                    .subscribe(integer -> owner.initX5());
        }
    }

    @Override
    public void onCoreInitFinished() {

    }
}
