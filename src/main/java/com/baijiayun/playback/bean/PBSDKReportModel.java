/*
 * Report fields the caller fills, except appVersion and os, which are set from the device when the
 * object is built.
 */
package com.baijiayun.playback.bean;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

/** The SDK's report of a video being played, posted to the partner's report URL. */
public class PBSDKReportModel {
    public String sdkName;
    public String sdkVersion;
    public String appVersion = "";
    public String appBuildVersion;
    public String partnerId;
    public String videoId;
    public String roomId;
    public String sessionId;
    public int clipVersion;
    public int roomType;
    /**
     * Read from the OS release when the object is built.
     */
    public String os = "android " + Build.VERSION.RELEASE;

    public PBSDKReportModel(Context context) {
        if (context != null) {
            try {
                // A null context or an unknown package leaves the empty default; a package without
                // versionName sets null.
                appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException ignored) {
            }
        }
    }
}
