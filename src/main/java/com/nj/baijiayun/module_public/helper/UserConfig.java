/*
 * Reads four string values from the "user_config" preferences, each null when never stored; clear
 * removes all of them at once. Nothing in this class writes them.
 */
package com.nj.baijiayun.module_public.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.nj.baijiayun.module_public.BaseApp;

/**
 * The signed-in user's tokens, kept in preferences.
 */
public class UserConfig {
    private static final UserConfig INSTANCE = new UserConfig();

    public static UserConfig getInstance() {
        return INSTANCE;
    }

    private SharedPreferences preferences() {
        // Fetched on each call from the running application, so it works only once BaseApp has an
        // instance.
        return BaseApp.getInstance().getSharedPreferences("user_config", Context.MODE_PRIVATE);
    }

    public void clear() {
        preferences().edit().clear().apply();
    }

    public String getToken() {
        return preferences().getString("token", null);
    }

    public String getImgToken() {
        return preferences().getString("img_token", null);
    }

    public String getUnionId() {
        return preferences().getString("union_id", null);
    }

    public String getAccessToken() {
        return preferences().getString("access_token", null);
    }
}
