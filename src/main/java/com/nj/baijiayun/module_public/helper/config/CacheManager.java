/*
 * Stores everything as strings in the "cache_manager" preferences. Objects go through Gson as JSON
 * and are parsed again on each read, while a few values are stored as given. The singleton keeps
 * no fields, so every read goes to preferences and returns a fresh object.
 */
package com.nj.baijiayun.module_public.helper.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.nj.baijiayun.lib_http.core.HttpManager;
import com.nj.baijiayun.module_common.utils.GsonUtils;
import com.nj.baijiayun.module_public.BaseApp;
import com.nj.baijiayun.module_public.api.SettingsApi;
import com.nj.baijiayun.module_public.bean.AppConfigBean;
import com.nj.baijiayun.module_public.bean.OtherSettingBean;
import com.nj.baijiayun.module_public.bean.PublicOauthBean;
import com.nj.baijiayun.module_public.bean.PublicSchoolBean;
import com.nj.baijiayun.module_public.bean.PublicShareAvaiableBean;
import com.nj.baijiayun.module_public.bean.SystemWebConfigBean;
import com.nj.baijiayun.module_public.bean.UserInfoBean;
import com.nj.baijiayun.module_public.helper.config.task.CommonConfigTask;
import com.nj.baijiayun.module_public.helper.config.task.OauthTask;
import com.nj.baijiayun.module_public.helper.config.task.ShareConfigTask;

import java.util.Collections;
import java.util.List;

/**
 * The app's cached settings, user and school, kept in preferences so that they outlive a restart.
 */
public class CacheManager {
    private static final CacheManager INSTANCE = new CacheManager();
    private static final String KEY_SCHOOL = "school";
    private static final String KEY_USER = "user_info";
    private static final String KEY_APP_CONFIG = "app_config";
    private static final String KEY_PRIVACY_AGREED = "privacy_agreed";
    private static final String KEY_OTHER_SETTING = "other_setting";
    private static final String KEY_SYSTEM_WEB_CONFIG = "system_web_config";
    private static final String KEY_COMMON_SETTING = "common_setting";
    private static final String KEY_CS_LINK = "cs_link";
    private static final String KEY_COURSE_SETTING = "course_setting";
    private static final String KEY_OAUTH_CONFIG = "oauth_config";
    private static final String KEY_SHARE_AVAILABLE = "share_available";

    public static CacheManager getInstance() {
        return INSTANCE;
    }

    private SharedPreferences preferences() {
        return BaseApp.getInstance().getSharedPreferences("cache_manager", Context.MODE_PRIVATE);
    }

    /**
     * A missing key gives null; each call parses anew, so changing the returned object changes
     * nothing stored.
     */
    private <T> T read(String key, Class<T> type) {
        String json = preferences().getString(key, null);
        return json == null ? null : GsonUtils.getGson().fromJson(json, type);
    }

    /** Caches a value under a key, as JSON. */
    public void put(String key, Object value) {
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a read right after sees the new value.
        preferences().edit().putString(key, GsonUtils.getGson().toJson(value)).apply();
    }

    /** The value cached under a key, or null. */
    public <T> T get(String key, Class<T> type) {
        return read(key, type);
    }

    /** Stores the school the app works for, as JSON. */
    public void saveString(String schoolJson) {
        // Takes a raw string, not an object; getSchool parses the same key as a PublicSchoolBean,
        // so the string must be that bean's JSON, with school_id and school_name.
        preferences().edit().putString(KEY_SCHOOL, schoolJson).apply();
    }

    /** The stored school's JSON, or null when none is stored. */
    public String getSchoolInfo() {
        return preferences().getString(KEY_SCHOOL, null);
    }

    public PublicSchoolBean getSchool() {
        return read(KEY_SCHOOL, PublicSchoolBean.class);
    }

    /** The cached user, which may be that of a logged-out user; null when none was cached. */
    public UserInfoBean getUserInfo() {
        // Not cleared by logout, which clears UserConfig only; AccountHelper.isLogin also needs a
        // token, so a cached user alone does not mean logged in.
        return read(KEY_USER, UserInfoBean.class);
    }

    public void setUserInfo(UserInfoBean userInfo) {
        put(KEY_USER, userInfo);
    }

    public AppConfigBean getAppConfig() {
        AppConfigBean config = read(KEY_APP_CONFIG, AppConfigBean.class);
        // Never returns null: with nothing cached, callers get a new AppConfigBean with its
        // default fields.
        return config == null ? new AppConfigBean() : config;
    }

    public boolean needShowPrivacy() {
        // True until agreePrivacy has run once; the flag outlives restarts, and nothing here
        // unsets it.
        return !preferences().getBoolean(KEY_PRIVACY_AGREED, false);
    }

    public void agreePrivacy() {
        preferences().edit().putBoolean(KEY_PRIVACY_AGREED, true).apply();
    }

    public void setAppConfig(AppConfigBean config) {
        put(KEY_APP_CONFIG, config);
    }

    /** Whether an app config has been cached, by this run or an earlier one. */
    public boolean isConfigLoaded() {
        // Looks only for the key, not at its content or age.
        return preferences().contains(KEY_APP_CONFIG);
    }

    /** Fetches the settings and caches them, telling the callback how the fetch goes. */
    public void loadSettings(SettingsCallback<AppConfigBean> callback) {
        // The callback goes only to this task; refresh starts its tasks with none.
        CommonConfigTask task = new CommonConfigTask();
        task.setCallback(callback);
        task.execute();
    }

    /** Fetches the settings, the login config and the share config again, and caches them. */
    public void refresh() {
        // Each task starts with no callback, so callers learn nothing of the outcome here.
        new CommonConfigTask().execute();
        new OauthTask().execute();
        new ShareConfigTask().execute();
    }

    /** The settings requests. */
    public SettingsApi getService() {
        // Asks the shared HTTP client for a SettingsApi on every call; nothing is kept here.
        return HttpManager.getInstance().getClient().create(SettingsApi.class);
    }

    public void setOtherSetting(OtherSettingBean setting) {
        put(KEY_OTHER_SETTING, setting);
    }

    public void setSystemWebConfig(SystemWebConfigBean config) {
        put(KEY_SYSTEM_WEB_CONFIG, config);
    }

    /** Stores the common settings, given as JSON. */
    public void setCommonSetting(String settingJson) {
        // Stored as given, unlike the objects that put turns into JSON; the same holds for
        // setCourseSetting and setCsLink.
        preferences().edit().putString(KEY_COMMON_SETTING, settingJson).apply();
    }

    /** Stores the customer service link. */
    public void setCsLink(String link) {
        preferences().edit().putString(KEY_CS_LINK, link).apply();
    }

    public String getCsLink() {
        // Null until setCsLink has stored a link.
        return preferences().getString(KEY_CS_LINK, null);
    }

    /** Stores the course settings, given as JSON. */
    public void setCourseSetting(String settingJson) {
        preferences().edit().putString(KEY_COURSE_SETTING, settingJson).apply();
    }

    public void setOauthConfig(PublicOauthBean config) {
        put(KEY_OAUTH_CONFIG, config);
    }

    public void setShareAvailable(PublicShareAvaiableBean available) {
        put(KEY_SHARE_AVAILABLE, available);
    }

    /** The share targets of the share dialog's first row; empty when none are cached. */
    public List<String> getPrimaryShareConfig() {
        PublicShareAvaiableBean available = read(KEY_SHARE_AVAILABLE, PublicShareAvaiableBean.class);
        // An empty list comes back when nothing is cached or the list is null;
        // Collections.emptyList cannot be added to, so callers must not change it.
        return available == null || available.getPrimary() == null
                ? Collections.emptyList() : available.getPrimary();
    }

    /** The share targets of the share dialog's second row; empty when none are cached. */
    public List<String> getSecondaryShareConfig() {
        PublicShareAvaiableBean available = read(KEY_SHARE_AVAILABLE, PublicShareAvaiableBean.class);
        // Same rule as the first row, read from the same cached object.
        return available == null || available.getSecondary() == null
                ? Collections.emptyList() : available.getSecondary();
    }
}
