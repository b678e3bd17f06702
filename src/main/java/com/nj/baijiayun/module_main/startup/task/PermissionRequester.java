package com.nj.baijiayun.module_main.startup.task;

import android.Manifest;
import android.app.Activity;

/**
 * Asks for the permissions the app starts with. The app carries on whether or not they are
 * granted, so the next step runs once the request is made.
 */
public class PermissionRequester {
    private static final int REQUEST_CODE = 1;
    private final Activity activity;
    private Runnable onGranted;

    public PermissionRequester(Activity activity) {
        this.activity = activity;
    }

    public void setOnGranted(Runnable onGranted) {
        this.onGranted = onGranted;
    }

    public void request() {
        activity.requestPermissions(new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE}, REQUEST_CODE);
        onGranted.run();
    }
}
