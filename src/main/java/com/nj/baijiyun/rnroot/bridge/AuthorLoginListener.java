/*
 * Turns a login result into a JS event through the module's React context. A null result becomes
 * success false with no info; anything else becomes success true with the info.
 */
package com.nj.baijiyun.rnroot.bridge;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.nj.baijiayun.rn_interface.services.ILoginService;

/**
 * Sends the outcome of BaseActionModule.authorLogin back to JS as an "authorLogin" event holding
 * "success" and, when signed in, "info".
 */
class AuthorLoginListener implements ILoginService.LoginListener {
    private final BaseActionModule module;

    AuthorLoginListener(BaseActionModule module) {
        this.module = module;
    }

    @Override
    public void onLoginResult(String accountInfo) {
        WritableMap result = Arguments.createMap();
        result.putBoolean("success", accountInfo != null);
        if (accountInfo != null) {
            result.putString("info", accountInfo);
        }
        // Sent through the device event emitter, so JS receives it as a global event and not as
        // the reply to the call that started the login.
        module.getReactApplicationContext()
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit("authorLogin", result);
    }
}
