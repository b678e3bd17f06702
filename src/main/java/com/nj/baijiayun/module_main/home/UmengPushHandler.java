/*
 * Intercepts each incoming Umeng push message. It logs the message, asks ModuleManager to update,
 * then passes the message on to Umeng's default handling. The PushManager it is built with is kept
 * in the owner field.
 */
package com.nj.baijiayun.module_main.home;

import android.content.Context;

import com.nj.baijiayun.logger.core.AppLogger;
import com.nj.baijiayun.module_public.manager.ModuleManager;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;

class UmengPushHandler extends UmengMessageHandler {

    final PushManager owner;

    UmengPushHandler(PushManager owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Context context, UMessage uMessage) {
        AppLogger.log("umengSdk  handleMessage");
        ModuleManager.getInstance()
                .update();
        // Calling super after the update keeps the SDK's default processing of the message.
        super.handleMessage(context, uMessage);
    }
}
