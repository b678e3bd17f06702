/*
 * Handles taps on Umeng push notifications. Activity and URL clicks keep the SDK's default
 * behavior and are only logged. Custom-action and launch-app clicks ask the shared PushManager to
 * start MainActivity when it is not already on the stack, then pass the message extras to
 * PushRouter.
 */
package com.nj.baijiayun.module_main.home;

import android.content.Context;

import com.nj.baijiayun.logger.core.AppLogger;
import com.nj.baijiayun.module_common.utils.GsonUtils;
import com.nj.baijiayun.module_public.helper.push.PushRouter;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

class NotificationClickHandler extends UmengNotificationClickHandler {
    /**
     * Supplied by PushManager.init, which passes itself; used only to reach openMainActivity.
     */
    final PushManager pushManager;

    NotificationClickHandler(PushManager pushManager) {
        this.pushManager = pushManager;
    }

    @Override
    public void openActivity(Context context, UMessage msg) {
        super.openActivity(context, msg);
        AppLogger.info("umengSdk  notificationClickHandler：-------->  openActivity");
    }

    @Override
    public void openUrl(Context context, UMessage msg) {
        super.openUrl(context, msg);
        AppLogger.info("umengSdk  notificationClickHandler：--------> openUrl ");
    }

    @Override
    public void dealWithCustomAction(Context context, UMessage msg) {
        // Makes sure MainActivity exists before the extras are routed; it is not started again
        // when it is already on the stack.
        pushManager.openMainActivity(context);
        PushRouter.route(msg.extra);
        AppLogger.info("umengSdk  notificationClickHandler：" + " dealWithCustomAction-------->  " + msg.custom);
    }

    @Override
    public void launchApp(Context context, UMessage msg) {
        // Same flow as a custom action: bring up the main screen if absent, then hand the extras
        // to PushRouter.
        pushManager.openMainActivity(context);
        PushRouter.route(msg.extra);
        AppLogger.info("umengSdk  notificationClickHandler：--------> launchApp "+GsonUtils.getGson().toJson(msg.extra));
    }
}
