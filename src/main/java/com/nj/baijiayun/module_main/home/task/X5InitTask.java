/*
 * Applies TBS settings and starts X5 environment init; X5InitCallback calls initX5 again to retry
 * after a failed view init.
 */
package com.nj.baijiayun.module_main.home.task;

import com.tencent.smtt.sdk.QbSdk;

import java.util.HashMap;

import org.jay.launchstarter.d_2;

public class X5InitTask extends d_2 {


    QbSdk.PreInitCallback callback;
    private void initTbsSettings() {
        HashMap<String, Object> map = new HashMap<>();
        //            设置开启优化方案
        map.put("use_speedy_classloader", true);
        //            设置开启 dexloader service
        map.put("use_dexloader_service", true);
        QbSdk.initTbsSettings(map);
    }

    /**
     * Read and incremented only by X5InitCallback to cap retries.
     */
    int retryCount = 0;

    final void  initX5(){
        // Created once and reused across every retry.
        if(callback==null)callback =new X5InitCallback(this);
        QbSdk.initX5Environment(b(), callback);
    }

    @Override
    public void run() {
        initTbsSettings();
        initX5();
    }
}
