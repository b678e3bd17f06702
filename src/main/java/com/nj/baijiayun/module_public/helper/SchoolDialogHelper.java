/*
 * Shows one non-cancelable reminder dialog on the top activity. Its confirm button sends a
 * "switchToDefaultSchool" event to React Native. showDialogForPath drops listed request paths and
 * posts the dialog to the UI thread through DialogRunnable. The static dialogShowing flag keeps a
 * second dialog from stacking while one is up.
 */
package com.nj.baijiayun.module_public.helper;

import android.annotation.SuppressLint;
import android.app.Activity;

import com.nj.baijiayun.basic.activity.ActivityStack;
import com.nj.baijiayun.logger.core.AppLogger;
import com.nj.baijiayun.module_common.helper.AlertDialogBuilder;
import com.nj.baijiayun.module_common.widget.dialog.CommonMDDialog;
import com.nj.baijiayun.rn_interface.services.ReactNativeService;

public class SchoolDialogHelper {
    @SuppressLint("StaticFieldLeak")
    private static CommonMDDialog dialog;
    private static boolean dialogShowing;
    // Request paths for which no dialog is shown
    private final static String[] ignoredPaths = new String[]{
            "/api/app/getSchool",
            "/api/app/systemSet",
            "/api/config/system_webConfig",
            "/api/app/config",
            "/app/nav/bottom"
    };

    public static void showSchoolDialog(String message) {
        // Every call while a dialog is up is ignored, so only the first message is shown.
        if (dialogShowing) return;
        Activity activity = ActivityStack.getInstance().getTopActivity();
        dialog = AlertDialogBuilder.createDialog(activity);
        dialog.setCancelable(false);
        // Cancel and dismiss both clear the flag, so a later message can open a new dialog.
        dialog.setOnCancelListener(d -> dialogShowing = false);
        dialog.setOnDismissListener(d -> dialogShowing = false);
        dialog.setTitleText("提醒")
                .setContentText(message)
                .setPositiveText("确认")
                .setOnPositiveClickListener(() -> {
                    dialogShowing = false;
                    dialog.dismiss();
                    ReactNativeService.getInstance().sendEvent("switchToDefaultSchool", "");
                });
        AppLogger.log("isDialogShow" + dialogShowing);
        // The flag is set before show(), so a call that arrives during showing is already blocked.
        dialogShowing = true;
        dialog.show();
    }

    public static void dismissSchoolDialog() {
        if (dialog != null)
            dialog.dismiss();
        dialogShowing = false;
    }

    public static void showDialogForPath(String path, String message) {
        for (String ignoredPath : ignoredPaths) {
            // This is a prefix match, so "/api/app/config/x" is ignored as well, as is any path
            // that merely starts with a listed entry.
            if (path.startsWith(ignoredPath)) return;
        }
        Activity activity = ActivityStack.getInstance().getTopActivity();
        // With no activity on the stack, nothing is posted and the message is lost.
        if (activity != null) {
            activity.runOnUiThread(new DialogRunnable(message));
        }
    }
}
