/*
 * Checks for an app update. check() fetches the latest version from checkUrl through ShareApi and
 * compares its version code with the installed one. If the server's code is higher, a dialog
 * appears on the top activity, and its button opens the download link with ACTION_VIEW. setup must
 * run before check, because check relies on the URL and context in the static fields that setup
 * fills. The optional callback hears of every outcome: a newer version, no newer version, or a
 * failed request.
 */
package com.nj.baijiayun.module_public.helper.update;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.nj.baijiayun.basic.activity.ActivityStack;
import com.nj.baijiayun.lib_http.core.HttpManager;
import com.nj.baijiayun.module_common.base.DataResponse;
import com.nj.baijiayun.module_common.base.ResponseObserver;
import com.nj.baijiayun.module_common.helper.AlertDialogBuilder;
import com.nj.baijiayun.module_common.helper.RxTransformers;
import com.nj.baijiayun.module_public.api.ShareApi;
import com.nj.baijiayun.module_public.bean.UpdateBean;

import org.lzh.framework.updatepluginlib.b.c_2;
import org.lzh.framework.updatepluginlib.model.Update;

/**
 * Asks the server for the newest version of the app and, when it is newer than this one, offers
 * it to the user on the screen on top.
 */
public class UpdateHelper {
    private static String checkUrl;
    private static Context context;

    public static void setup(String url, Context appContext) {
        checkUrl = url;
        context = appContext;
    }

    public static void check() {
        check(null);
    }

    /** Checks as check() does, telling the callback, if any, how the check ends. */
    public static void check(c_2 callback) {
        HttpManager.getInstance().getClient().create(ShareApi.class)
                .getLatestVersion(checkUrl)
                .compose(RxTransformers.applySchedulers())
                .subscribe(new ResponseObserver<DataResponse<UpdateBean>>() {
                    @Override
                    public void onSuccess(DataResponse<UpdateBean> response) {
                        UpdateBean update = response.getData();
                        // Example: server code 42 against installed 41 offers the update. A server
                        // code of 41 or lower, or null data, counts as no update.
                        if (update != null && update.getVersionCode() > getVersionCode(context)) {
                            offer(update);
                            if (callback != null) {
                                callback.a(new Update());
                            }
                        } else if (callback != null) {
                            callback.b();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        if (callback != null) {
                            callback.a(e);
                        }
                    }
                });
    }

    private static void offer(UpdateBean update) {
        Activity activity = ActivityStack.getInstance().getTopActivity();
        // If no activity is on the stack, the dialog is skipped, but the callback is still told an
        // update exists.
        if (activity == null) {
            return;
        }
        AlertDialogBuilder.createDialog(activity)
                .setTitleText("发现新版本 " + update.getVersionName())
                .setContentText(update.getDescription())
                .setPositiveText("立即更新")
                .setOnPositiveClickListener(() -> activity.startActivity(
                        new Intent(Intent.ACTION_VIEW, Uri.parse(update.getDownloadUrl()))))
                .show();
    }

    /**
     * Reads versionName from the package manager. Unlike getVersionCode, it lets a failed lookup
     * reach the caller.
     */
    public static String getVersionName(Context context) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
    }

    private static long getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).getLongVersionCode();
        } catch (PackageManager.NameNotFoundException e) {
            // Long.MAX_VALUE after a failed lookup means no server code can be higher, so no
            // update is ever offered.
            return Long.MAX_VALUE;
        }
    }
}
