/*
 * Reads login state from two stores: the token from UserConfig and the user from CacheManager.
 */
package com.nj.baijiayun.module_public.helper;

import com.nj.baijiayun.module_public.bean.UserInfoBean;
import com.nj.baijiayun.module_public.helper.config.CacheManager;

import android.text.TextUtils;

/**
 * Who is signed in: a user with a token.
 */
public class AccountHelper {
    private static final AccountHelper INSTANCE = new AccountHelper();

    public static AccountHelper getInstance() {
        return INSTANCE;
    }

    public boolean isLogin() {
        // Both are needed: after logout the cached user stays but the token is gone, so this turns
        // false.
        return !TextUtils.isEmpty(UserConfig.getInstance().getToken()) && getUserInfo() != null;
    }

    /** Forgets the signed-in user's token. */
    public void logout() {
        // Clears every value UserConfig keeps, not just the token; the cached user in CacheManager
        // is left in place.
        UserConfig.getInstance().clear();
    }

    public UserInfoBean getUserInfo() {
        return CacheManager.getInstance().getUserInfo();
    }

    public void setUserInfo(UserInfoBean userInfo) {
        CacheManager.getInstance().setUserInfo(userInfo);
    }
}
