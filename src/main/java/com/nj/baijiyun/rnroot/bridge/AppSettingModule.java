/*
 * A React Native module with no methods of its own. It only registers the name returned by
 * getName, which JS uses to look it up.
 */
package com.nj.baijiyun.rnroot.bridge;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

/**
 * Native module exposed to JS as "WLAppSettingModule"; the app settings JS needs are reached through
 * the other modules.
 */
public class AppSettingModule extends ReactContextBaseJavaModule {

    public AppSettingModule(@NonNull ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @NonNull
    @Override
    public String getName() {
        return "WLAppSettingModule";
    }
}
