/*
 * Handles taps on push notifications. For launch-app and custom actions it brings up the main
 * screen when it is not already in the stack and routes the message's extra data; URL and activity
 * taps keep the library's default behaviour and only add a log line.
 */
package com.nj.baijiayun.launch;

import android.content.Context;

import com.nj.baijiayun.logger.core.AppLogger;
import com.nj.baijiayun.module_common.utils.GsonUtils;
import com.nj.baijiayun.module_public.helper.push.PushRouter;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

class PushClickHandler extends UmengNotificationClickHandler {
    final PushInitTask owner;

    PushClickHandler(PushInitTask owner) {
        this.owner = owner;
    }

    @Override
    public void launchApp(Context context, UMessage msg) {

        // The main activity is started first, then PushRouter gets msg.extra, which the log line
        // also serializes to JSON.
        owner.startMainActivity(context);
        PushRouter.route(msg.extra);
        AppLogger.info("umengSdk  notificationClickHandler：--------> launchApp " + GsonUtils.getGson().toJson(msg.extra));
    }

    @Override
    public void openUrl(Context context, UMessage msg) {
        super.openUrl(context, msg);
        AppLogger.info("umengSdk  notificationClickHandler：--------> openUrl ");
    }

    @Override
    public void openActivity(Context context, UMessage msg) {
        super.openActivity(context, msg);
        AppLogger.info("umengSdk  notificationClickHandler：-------->  openActivity");
    }

    @Override
    public void dealWithCustomAction(Context context, UMessage msg) {
        owner.startMainActivity(context);
        PushRouter.route(msg.extra);
        AppLogger.info("umengSdk  notificationClickHandler： dealWithCustomAction-------->  " + msg.custom);
    }
}
