/*
 * Logs the outcome of push registration: the device token on success, or the error code and
 * message on failure; no other state changes.
 */
package com.nj.baijiayun.launch;

import com.nj.baijiayun.logger.core.AppLogger;
import com.umeng.message.IUmengRegisterCallback;

class UmengRegisterCallback implements IUmengRegisterCallback {
    final PushInitTask owner;

    UmengRegisterCallback(PushInitTask owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(String deviceToken) {
        AppLogger.info("umengSdk 注册成功：deviceToken：-------->  " + deviceToken);
    }

    @Override
    public void onFailure(String code, String message) {
        AppLogger.info("umengSdk 注册失败：-------->  s:" + code + ",s1:" + message);
    }
}
