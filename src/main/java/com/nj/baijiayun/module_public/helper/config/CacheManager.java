package com.nj.baijiayun.module_public.helper.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.nj.baijiayun.module_common.utils.GsonUtils;
import com.nj.baijiayun.module_public.BaseApp;
import com.nj.baijiayun.module_public.bean.AppConfigBean;
import com.nj.baijiayun.module_public.bean.PublicSchoolBean;
import com.nj.baijiayun.module_public.bean.UserInfoBean;

/**
 * The app's cached settings, user and school, kept in preferences so that they outlive a restart.
 */
public class CacheManager {
    private static final CacheManager INSTANCE = new CacheManager();
    private static final String KEY_SCHOOL = "school";
    private static final String KEY_USER = "user_info";
    private static final String KEY_APP_CONFIG = "app_config";
    private static final String KEY_PRIVACY_AGREED = "privacy_agreed";

    public static CacheManager getInstance() {
        return INSTANCE;
    }

    private SharedPreferences preferences() {
        return BaseApp.getInstance().getSharedPreferences("cache_manager", Context.MODE_PRIVATE);
    }

    private <T> T read(String key, Class<T> type) {
        String json = preferences().getString(key, null);
        return json == null ? null : GsonUtils.getGson().fromJson(json, type);
    }

    /** Caches a value under a key, as JSON. */
    public void put(String key, Object value) {
        preferences().edit().putString(key, GsonUtils.getGson().toJson(value)).apply();
    }

    /** The value cached under a key, or null. */
    public <T> T get(String key, Class<T> type) {
        return read(key, type);
    }

    /** Stores the school the app works for, as JSON. */
    public void saveString(String schoolJson) {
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
        return read(KEY_USER, UserInfoBean.class);
    }

    public AppConfigBean getAppConfig() {
        AppConfigBean config = read(KEY_APP_CONFIG, AppConfigBean.class);
        return config == null ? new AppConfigBean() : config;
    }

    public boolean needShowPrivacy() {
        return !preferences().getBoolean(KEY_PRIVACY_AGREED, false);
    }

    public void agreePrivacy() {
        preferences().edit().putBoolean(KEY_PRIVACY_AGREED, true).apply();
    }
}
