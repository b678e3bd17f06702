/*
 * Startup step that asks for storage-write and phone-state permissions through RxPermissions and
 * finishes once the request answers.
 */
package com.nj.baijiayun.module_main.home.task;

import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.annotation.SuppressLint;
import android.app.Activity;

import com.tbruyelle.rxpermissions2.RxPermissions;

public class PermissionInitStep extends BaseStartupTask {

    public PermissionInitStep(Activity activity) {
        super(activity);
    }

    @SuppressLint("CheckResult")
    @Override
    public void execute() {
        new RxPermissions(activity)
                .request(WRITE_EXTERNAL_STORAGE, READ_PHONE_STATE)
                .subscribe(aBoolean -> {
                    // The emitted grant result is not checked, so the step finishes whether or not
                    // the user granted the permissions.
                    onFinish();
                });
    }
}
