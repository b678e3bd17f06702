/*
 * Receives the result of Umeng push registration and only logs it: the device token on success, or
 * both error strings on failure. Nothing is stored or retried.
 */
package com.nj.baijiayun.module_main.home;

import com.nj.baijiayun.logger.core.AppLogger;
import com.umeng.message.IUmengRegisterCallback;

class UmengRegisterCallback implements IUmengRegisterCallback {
    final PushManager owner;

    UmengRegisterCallback(PushManager owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(String deviceToken) {
        AppLogger.log("umengSdk 注册成功：deviceToken：-------->  " + deviceToken);
    }

    @Override
    public void onFailure(String s, String s1) {
        AppLogger.log("umengSdk 注册失败：-------->  " + "s:" + s + ",s1:" + s1);
    }
}
