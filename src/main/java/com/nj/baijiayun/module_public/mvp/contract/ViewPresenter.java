package com.nj.baijiayun.module_public.mvp.contract;

import com.nj.baijiayun.module_common.mvp.BasePresenter;

/**
 * Presenter base bound to the BindPhoneView view; subclasses supply data loading and teardown.
 */
public abstract class ViewPresenter extends BasePresenter<BindPhoneView> {
    public abstract void loadData();

    public abstract void release();
}
