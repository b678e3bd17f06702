/*
 * Initializes sharing and analytics through PushHelper, then configures the Umeng push agent: at
 * most 10 notifications shown, the resource package name, registration, and handlers for incoming
 * messages and notification taps. It keeps the Application passed in and returns it from b(),
 * which every call here uses. startMainActivity is the shared entry the click handler uses to
 * bring up the main screen.
 */
package com.nj.baijiayun.launch;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.baijiayun.lib_push.PushHelper;
import com.nj.baijiayun.basic.activity.ActivityStack;
import com.nj.baijiayun.module_main.MainActivity;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.PushAgent;

import org.jay.launchstarter.d_2;

public class PushInitTask extends d_2 {

    private Application application;

    public PushInitTask(Application application) {
        this.application = application;
    }

    @Override
    public Application b() {
        return application;
    }


    @Override
    public boolean h() {
        return false;
    }

    @Override
    public void run() {
        PushHelper.getInstance().initJGShare(b(), true);
        // 初始化SDK
        UMConfigure.setLogEnabled(false);
        PushHelper.getInstance().initUMengAnalytics(b(), false);
        PushAgent mPushAgent = PushAgent.getInstance(b());
        mPushAgent.setDisplayNotificationNumber(10);
        mPushAgent.setResourcePackageName("com.nj.baijiayun");
        /*注册推送服务，每次调用register方法都会回调该接口*/
        mPushAgent.register(new UmengRegisterCallback(this));
        mPushAgent.setMessageHandler(new PushMessageHandler(this));
        // 消息点击行为处理，可自定义消息点击后的跳转情况
        mPushAgent.setNotificationClickHandler(new PushClickHandler(this));
    }

    /**
     * Starts MainActivity only when ActivityStack does not already hold it; NEW_TASK is needed
     * because the start goes through the Application, not an activity.
     */
    void startMainActivity(Context context) {
        if (!ActivityStack.getInstance().contains(MainActivity.class)) {
            Intent intent = new Intent(context, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            b().startActivity(intent);

        }
    }
}
