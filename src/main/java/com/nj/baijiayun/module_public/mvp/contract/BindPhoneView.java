/*
 * Implemented by the bind-phone screen. BindPhonePresenter reads the three inputs, stops the
 * countdown when no code goes out, and calls finish after a successful bind.
 */
package com.nj.baijiayun.module_public.mvp.contract;

import com.nj.baijiayun.module_common.mvp.BaseView;

/**
 * The bind-phone screen as its presenter sees it: what the user typed, the code button's
 * countdown, and the screen itself, which closes once the phone is bound.
 */
public interface BindPhoneView extends BaseView {
    String getPhone();

    String getCode();

    String getPwd();

    void stopCountDown();

    void finish();
}
