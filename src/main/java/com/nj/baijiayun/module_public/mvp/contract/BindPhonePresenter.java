/*
 * Drives the bind-phone screen. sendCode requests an SMS code for the typed phone, and bindPhone
 * submits the phone, code and password together with the injected type and union id. Both calls go
 * through Answer, which registers each subscription with addDisposable and toasts the error
 * message on failure. A successful bind shows a toast and finishes the screen.
 */
package com.nj.baijiayun.module_public.mvp.contract;

import android.text.TextUtils;

import com.nj.baijiayun.basic.utils.ToastUtils;
import com.nj.baijiayun.module_common.base.BaseResponse;
import com.nj.baijiayun.module_common.base.ResponseObserver;
import com.nj.baijiayun.module_public.net.api.UserApi;

import javax.inject.Inject;

import io.reactivex.disposables.Disposable;

/**
 * Sends the SMS code to the typed phone and binds the phone with that code and a password. The
 * code button counts down as soon as it is tapped, so whatever keeps the code from being sent
 * stops the countdown again.
 */
public class BindPhonePresenter extends ViewPresenter {
    private final UserApi userApi;
    private final int type;
    private final String unionId;

    /**
     * Dagger fills type and unionId from BindPhoneModule: the intent's "type" (0 when absent) and
     * "unionid" ("" when absent).
     */
    @Inject
    public BindPhonePresenter(UserApi userApi, int type, String unionId) {
        this.userApi = userApi;
        this.type = type;
        this.unionId = unionId;
    }

    public void sendCode() {
        String phone = view.getPhone();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show("请输入手机号");
            view.stopCountDown();
            return;
        }
        subscribe(userApi.sendCode(phone), new Answer() {
            @Override
            public void onSuccess(BaseResponse response) {
                ToastUtils.show("验证码已发送");
            }

            @Override
            public void onFail(Exception e) {
                // super.onFail keeps Answer's error toast, and the countdown stop is added after
                // it.
                super.onFail(e);
                view.stopCountDown();
            }
        });
    }

    public void bindPhone() {
        String phone = view.getPhone();
        String code = view.getCode();
        String pwd = view.getPwd();
        // Fields are checked in the order phone, code, password, and only the first empty one is
        // toasted. No request is sent until all three are non-empty.
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show("请输入手机号");
        } else if (TextUtils.isEmpty(code)) {
            ToastUtils.show("请输入验证码");
        } else if (TextUtils.isEmpty(pwd)) {
            ToastUtils.show("请输入密码");
        } else {
            subscribe(userApi.bindPhone(phone, code, pwd, type, unionId), new Answer() {
                @Override
                public void onSuccess(BaseResponse response) {
                    ToastUtils.show("绑定成功");
                    view.finish();
                }
            });
        }
    }

    @Override
    public void loadData() {
    }

    @Override
    public void release() {
        detachView();
    }

    /** An answer that ends with the screen, and whose failure message is shown. */
    private abstract class Answer extends ResponseObserver<BaseResponse> {
        @Override
        public void onSubscribe(Disposable d) {
            addDisposable(d);
        }

        @Override
        public void onFail(Exception e) {
            ToastUtils.show(e.getMessage());
        }
    }
}
