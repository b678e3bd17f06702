/*
 * Sets up push and analytics at startup and holds the PushManager instance that the push callbacks
 * share. init configures the Umeng PushAgent and registers a registration callback, a message
 * handler and a notification click handler, each built with this manager. The click handler later
 * calls openMainActivity to bring up the main screen from a notification.
 */
package com.nj.baijiayun.module_main.home;

import android.content.Context;
import android.content.Intent;

import com.baijiayun.lib_push.PushHelper;
import com.nj.baijiayun.basic.activity.ActivityStack;
import com.nj.baijiayun.module_main.MainActivity;
import com.nj.baijiayun.module_public.BaseApp;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.PushAgent;

public class PushManager {
    /**
     * volatile so the double-checked locking in getInstance never hands out a half-built object.
     */
    private static volatile PushManager instance;


    public void init() {
        PushHelper.getInstance().initJGShare(BaseApp.getInstance(), true);
        UMConfigure.setLogEnabled(false);
        PushHelper.getInstance().initUMengAnalytics(BaseApp.getInstance(), false);
        PushAgent mPushAgent = PushAgent.getInstance(BaseApp.getInstance());
        mPushAgent.setDisplayNotificationNumber(10);
        mPushAgent.setResourcePackageName("com.nj.baijiayun");
        mPushAgent.register(new UmengRegisterCallback(this));
        mPushAgent.setMessageHandler(new UmengPushHandler(this));
        mPushAgent.setNotificationClickHandler(new NotificationClickHandler(this));
    }

    public static PushManager getInstance() {
        if (instance == null) {
            synchronized (PushManager.class) {
                if (instance == null) {
                    instance = new PushManager();
                }
            }
        }
        return instance;
    }

    final void openMainActivity(Context context) {
        if (!ActivityStack.getInstance().contains(MainActivity.class)) {
            Intent intent = new Intent(context, MainActivity.class);
            // The activity is started from the application context, not an activity, so the
            // new-task flag is required.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            BaseApp.getInstance().startActivity(intent);
        }
    }


}
