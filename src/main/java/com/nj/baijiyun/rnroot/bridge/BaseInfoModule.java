/*
 * Exposes read-only app information to JavaScript as WLBaseInfoModule. Most methods are
 * blocking-synchronous, so JS gets each value as a direct return. Each fetches its answer from a
 * ReactNativeService service at call time.
 */
package com.nj.baijiyun.rnroot.bridge;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.nj.baijiayun.rn_interface.services.ReactNativeService;

import java.util.Map;

public class BaseInfoModule extends ReactContextBaseJavaModule {

    @Nullable
    @Override
    public Map<String, Object> getConstants() {
        return super.getConstants();
    }

    public BaseInfoModule(@NonNull ReactApplicationContext reactContext) {
        super(reactContext);
    }


    @ReactMethod(isBlockingSynchronousMethod = true)
    public String nativeInfo(String biz) {
        // Only "eye_protect_on" is recognised, and it returns "true" or "false" as a string; any
        // other key returns null.
        if ("eye_protect_on".equals(biz)) {
            return String.valueOf(ReactNativeService.getConfigService().isEyeProtectOn());
        }
        return null;
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public String getAppDeviceId() {
        // Synchronous, so JS can read the device id without a callback.
        return ReactNativeService.getAppService().getDeviceId();
    }

    @NonNull
    @Override
    public String getName() {
        return "WLBaseInfoModule";
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public String getAppConfig(String key) {
        return ReactNativeService.getConfigService().getAppConfig(key);
    }

    @ReactMethod
    public void getToken(Promise successCallback) {
        Log.d("getToken","");
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public WritableMap getBaseUrlConfig() {
        // Copies the config service's map into a WritableMap so it can cross the bridge as a JS
        // object on return.
        return Arguments.makeNativeMap(ReactNativeService.getRnConfigService().getBaseUrlConfig());
    }
}
