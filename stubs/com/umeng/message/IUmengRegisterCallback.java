// Stand-in for the Umeng push SDK (a push service, not rebuilt here).
package com.umeng.message;

public interface IUmengRegisterCallback {
    void onSuccess(String deviceToken);

    void onFailure(String code, String message);
}
