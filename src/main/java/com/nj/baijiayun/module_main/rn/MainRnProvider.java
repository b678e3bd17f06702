/*
 * Implements the calls React Native makes into the main module. Getters answer at once from the
 * Application the RN service holds. UI work is posted through mainHandler, and results such as the
 * cache size go back to JS as events rather than return values. Navigation starts from the
 * activity on top of ActivityStack, or from the application context with a new task when there is
 * none. loadingDialog is read and written only inside mainHandler tasks, so it is touched on the
 * main thread alone.
 */
package com.nj.baijiayun.module_main.rn;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.nj.baijiayun.basic.activity.ActivityStack;
import com.nj.baijiayun.logger.core.AppLogger;
import com.nj.baijiayun.module_main.home.HomeTabHelper;
import com.nj.baijiayun.module_main.ui.BaseAppReactActivity;
import com.nj.baijiayun.module_public.config.AppConfig;
import com.nj.baijiayun.module_public.helper.AlbumSaver;
import com.nj.baijiayun.module_public.helper.RouteHelper;
import com.nj.baijiayun.module_public.helper.SchoolDialogHelper;
import com.nj.baijiayun.module_public.helper.config.CacheManager;
import com.nj.baijiayun.module_public.helper.config.EyeProtectHelper;
import com.nj.baijiayun.module_public.helper.update.UpdateHelper;
import com.nj.baijiayun.module_public.ui.UpdateCheckCallback;
import com.nj.baijiayun.rn_interface.services.IMainProvider;
import com.nj.baijiayun.rn_interface.services.ReactNativeService;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * The main module's answers to React Native: app actions, routing and settings. JS calls arrive
 * off the main thread, so anything touching the UI is posted to it. Actions with no native
 * counterpart in this app are only logged.
 */
public class MainRnProvider implements IMainProvider {
    /**
     * Bound to the main looper, so every posted task runs on the UI thread, whichever thread the
     * call came in on.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * The dialog this provider showed last; null when none is open.
     */
    private ProgressDialog loadingDialog;

    private static Application app() {
        return ReactNativeService.getRnService().getApplication();
    }

    @Override
    public void playPublicOpenCourse(int id) {
        AppLogger.log("RN playPublicOpenCourse not handled natively, id=" + id);
    }

    /** Shows the dialog over the top activity, replacing any one already shown, or closes it. */
    @Override
    public void showOrCloseLoadingDialog(String message, boolean show) {
        mainHandler.post(() -> {
            // The earlier dialog is closed first, so a close call with no dialog open simply does
            // nothing.
            if (loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
            Activity activity = ActivityStack.getInstance().getTopActivity();
            // With no live top activity nothing is shown, even when show is true, and
            // loadingDialog stays null.
            if (show && activity != null && !activity.isFinishing()) {
                loadingDialog = ProgressDialog.show(activity, null, message);
            }
        });
    }

    @Override
    public String getAppName() {
        Application app = app();
        // loadLabel gives the manifest label, or the package name when no label is set.
        return app.getApplicationInfo().loadLabel(app.getPackageManager()).toString();
    }

    /** "" when the package cannot be looked up. */
    @Override
    public String getVersionName() {
        Application app = app();
        try {
            return app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    @Override
    public String getDeviceId() {
        return Settings.Secure.getString(app().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** Empties the internal and external cache directories, then reports the new size. */
    @Override
    public void clearCache() {
        Application app = app();
        // deleteContents keeps both directories and removes only what is inside them; a null
        // external directory is skipped.
        deleteContents(app.getCacheDir());
        deleteContents(app.getExternalCacheDir());
        // Reporting right after deleting lets JS show what is left, including any file that could
        // not be removed.
        requestCacheSize();
    }

    /** The size goes to JS formatted for display, for example "1.20 MB". */
    @Override
    public void requestCacheSize() {
        Application app = app();
        // Either directory may be null or missing, for example with no external storage; sizeOf
        // counts that as 0.
        long size = sizeOf(app.getCacheDir()) + sizeOf(app.getExternalCacheDir());
        // JS receives only this display string in the device's locale, not a byte count.
        ReactNativeService.getInstance().sendEvent("GET_CACHE_SIZE", Formatter.formatFileSize(app, size));
    }

    /**
     * Sums file lengths recursively; a path that does not exist, or a directory whose listing
     * fails, counts as 0.
     */
    private static long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    private static void deleteContents(File dir) {
        // A plain file lists as null, so the recursion ends there and the caller deletes that
        // file.
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            // Children are emptied first because File.delete removes only empty directories.
            deleteContents(child);
            child.delete();
        }
    }

    /** Opens this app's page in the app market, or says that no market is installed. */
    @Override
    public void goToScore() {
        Application app = app();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + app.getPackageName()));
        // Needed because the activity is started from the Application context, not from an
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            app.startActivity(intent);
        } catch (Exception e) {
            // Reached when startActivity throws, for example when no app takes the market link;
            // the toast is posted because this call may arrive off the UI thread.
            mainHandler.post(() -> Toast.makeText(app, "您的手机没有安装Android应用市场", Toast.LENGTH_SHORT).show());
        }
    }

    /** Checks as the about page does: the new version, the "latest" dialog or the failure toast. */
    @Override
    public void checkUpdate() {
        // The callback gets a method reference, so the top activity is looked up when the callback
        // uses it, not when the check starts.
        mainHandler.post(() -> UpdateHelper.check(new UpdateCheckCallback(ActivityStack.getInstance()::getTopActivity)));
    }

    @Override
    public void switchEyeProtect(boolean on) {
        EyeProtectHelper.setProtectEyes(on);
    }

    /** Opens the customer-service link of the settings in the app's web page. */
    @Override
    public void onHomePersonServer() {
        RouteHelper.open(CacheManager.getInstance().getCsLink());
    }

    @Override
    public void onHomeBanner(String data) {
        openHomeRoute(data);
    }

    @Override
    public void onHomeChannelMore(String data) {
        openHomeRoute(data);
    }

    @Override
    public void onHomeNav(String data) {
        openHomeRoute(data);
    }

    /** A route that is a bottom tab switches to it. */
    @Override
    public void switchMainTab(String event) {
        openHomeRoute(event);
    }

    /**
     * Banner, channel-more, nav and tab calls all pass their raw string here, so how a route is
     * read lives in HomeTabHelper.openRoute alone.
     */
    private void openHomeRoute(String route) {
        mainHandler.post(() -> HomeTabHelper.openRoute(route));
    }

    /** Saves the image at the address of {"url": ..} into the album, as the image preview does. */
    @Override
    public void saveImage(String bitmapJson) {
        // Parsed on the calling thread: input that is not a JSON object with a string "url" throws
        // here, and nothing is posted.
        String url = JsonParser.parseString(bitmapJson).getAsJsonObject().get("url").getAsString();
        mainHandler.post(() -> AlbumSaver.save(ActivityStack.getInstance().getTopActivity(), url));
    }

    /** Stores the school as the app's school, in the form the launch task stores the first one. */
    @Override
    public void switchSchool(String schoolId) {
        // The stored value is a JSON object holding school_id alone, for example
        // {"school_id":"12"}, with the id kept as a string.
        JsonObject school = new JsonObject();
        school.addProperty("school_id", schoolId);
        CacheManager.getInstance().saveString(school.toString());
    }

    @Override
    public void showSwitchSchoolAlert(String message) {
        mainHandler.post(() -> SchoolDialogHelper.showSchoolDialog(message));
    }

    /**
     * Each "key=value" pair of the query becomes a string extra of the route. The page opens from
     * the screen on top, as toRn's does, so that it joins that screen's task.
     */
    @Override
    public void toPage(String path, String query) {
        Postcard postcard = ARouter.getInstance().build(path);
        if (!TextUtils.isEmpty(query)) {
            // For "id=5&title=a=b&flag", id gets "5" and title gets "a=b", because only the first
            // '=' splits. flag has no '=' and is skipped, as is an empty key such as "=x". Values
            // are not URL-decoded.
            for (String pair : query.split("&")) {
                int split = pair.indexOf('=');
                if (split > 0) {
                    postcard.withString(pair.substring(0, split), pair.substring(split + 1));
                }
            }
        }
        postcard.navigation(ActivityStack.getInstance().getTopActivity());
    }

    /** Opens the page in a new BaseAppReactActivity. */
    @Override
    public void toRn(String path, Bundle params) {
        Activity top = ActivityStack.getInstance().getTopActivity();
        // With no top activity, the application context starts the page, which requires
        // FLAG_ACTIVITY_NEW_TASK.
        Intent intent = new Intent(top != null ? top : app(), BaseAppReactActivity.class)
                .putExtra("path", path)
                .putExtra("params", params);
        if (top == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            app().startActivity(intent);
        } else {
            top.startActivity(intent);
        }
    }

    @Override
    public void toWeb(String path, String query) {
        if (TextUtils.isEmpty(query)) {
            RouteHelper.open(path);
        } else {
            // Path "a/b?x=1" with query "y=2" gives "a/b?x=1&y=2", and path "a/b" gives "a/b?y=2";
            // the query is appended as is.
            RouteHelper.open(path + (path.contains("?") ? "&" : "?") + query);
        }
    }

    @Override
    public boolean isEyeProtectOn() {
        return EyeProtectHelper.isProtectEyes();
    }

    /** Only the keys of getBaseUrlConfig are known. */
    @Override
    public String getAppConfig(String key) {
        Object value = getBaseUrlConfig().get(key);
        // An unknown key gives null; a known value comes back through toString.
        return value == null ? null : value.toString();
    }

    /** "baseUrl" is the API host and "webUrl" the web host, both ending in "/". */
    @Override
    public Map<String, Object> getBaseUrlConfig() {
        // A new map on each call, so a caller that changes it does not affect later calls.
        Map<String, Object> config = new HashMap<>();
        config.put("baseUrl", AppConfig.getBaseUrl());
        config.put("webUrl", AppConfig.getWebUrl());
        return config;
    }
}
