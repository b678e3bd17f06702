/*
 * Intercepts each incoming push message to log it and notify ModuleManager, then passes it to the
 * base handler so the library's default handling still happens.
 */
package com.nj.baijiayun.launch;

import android.content.Context;

import com.nj.baijiayun.logger.core.AppLogger;
import com.nj.baijiayun.module_public.manager.ModuleManager;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;

class PushMessageHandler extends UmengMessageHandler {
    final PushInitTask owner;

    PushMessageHandler(PushInitTask owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(final Context context, final UMessage msg) {
        AppLogger.info("umengSdk  handleMessage");
        ModuleManager.getInstance().onMessageReceived();
        // Calling super last keeps the default handling after the local bookkeeping.
        super.handleMessage(context, msg);
    }
}
