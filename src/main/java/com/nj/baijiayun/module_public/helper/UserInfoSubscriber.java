/*
 * Stores fetched user info in the AccountHelper singleton. Failed responses and errors are dropped
 * silently.
 */
package com.nj.baijiayun.module_public.helper;

import com.nj.baijiayun.module_common.base.ResponseObserver;
import com.nj.baijiayun.module_public.bean.response.UserInfoRes;

class UserInfoSubscriber extends ResponseObserver<UserInfoRes> {
    final AccountHelper owner;

    UserInfoSubscriber(AccountHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onNext(UserInfoRes res) {
        // onSuccess is called only for a successful response; the owner field is never read.
        if (res.isSuccess()) onSuccess(res);
    }

    @Override
    public void onSuccess(UserInfoRes res) {
        AccountHelper.getInstance().setUserInfo(res.getData());
    }

    @Override
    public void onFail(Exception exception) {
    }

    @Override
    public void onFinish() {
    }
}
