// Stand-in for the Umeng push SDK (a push service, not rebuilt here), minimal: registration gives
// this device a token of its own; no message arrives from outside, the app (or a test) hands one in.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

import java.util.UUID;

public class PushAgent {
    private static PushAgent instance;
    private final String registrationId = UUID.randomUUID().toString();
    private int displayNotificationNumber;
    private String resourcePackageName;
    private UmengMessageHandler messageHandler;
    private UmengNotificationClickHandler notificationClickHandler;

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public void setDisplayNotificationNumber(int number) {
        displayNotificationNumber = number;
    }

    public void setResourcePackageName(String packageName) {
        resourcePackageName = packageName;
    }

    public void register(IUmengRegisterCallback callback) {
        // Succeeds at once, on the caller's thread, with a random UUID; onFailure is never called,
        // while Umeng's register answers later and can fail.
        callback.onSuccess(registrationId);
    }

    public String getRegistrationId() {
        return registrationId;
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        messageHandler = handler;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        notificationClickHandler = handler;
    }

    public UmengNotificationClickHandler getNotificationClickHandler() {
        return notificationClickHandler;
    }

    /** A message arrives: the message handler gets it. */
    public void deliverMessage(Context context, UMessage msg) {
        messageHandler.handleMessage(context, msg);
    }

    /** The message's notification is tapped: a message with a custom action runs it, any other opens the app. */
    public void deliverClick(Context context, UMessage msg) {
        if (msg.custom != null) {
            notificationClickHandler.dealWithCustomAction(context, msg);
        } else {
            notificationClickHandler.launchApp(context, msg);
        }
    }
}
